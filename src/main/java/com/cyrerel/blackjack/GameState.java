/*
 * Holds game-wide settings and progress as static fields. The numeric screen state is set to title
 * (0), play (2) or game over (3), and starting a game clears the bet.
 */
package com.cyrerel.blackjack;

public abstract class GameState {

    public static int chips = 100;
    public static int bet = 0;
    public static int gameState = 0;
    public static boolean paused;
    public static boolean soundOn = true;

    public static float[] vertexBuffer = new float[930];

    public static TextureBank textures = new TextureBank();

    static int counter = 0;

    public static void showTitle() {
        gameState = 0;
    }

    public static void startNewGame() {
        gameState = 2;
        bet = 0;
    }

    public static void showGameOver() {
        gameState = 3;
    }

}
