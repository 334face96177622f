package com.cyrerel.blackjack;

import android.content.Context;

/**
 * Draws the menu items each frame and runs the one-shot press animations for the deal and options
 * buttons.
 */
public class MenuAnimator {

    AnimatedStack bannerAnim;
    AnimatedStack titleAnim;
    AnimatedStack dealAnim;
    AnimatedStack optionsAnim;
    boolean transitioning = false;

    public MenuAnimator() {
        bannerAnim = new AnimatedStack();
        titleAnim = new AnimatedStack();
        dealAnim = new AnimatedStack();
        optionsAnim = new AnimatedStack();
    }

    /**
     * Returns true while any press animation is still running so the caller can keep rendering;
     * synchronized because it changes game state that other methods also touch.
     */
    public synchronized boolean updateAnimations(Context context, long currentTime) {
        boolean someAnimationRunning = false;

        bannerAnim.drawBackground(GameState.textures.backdropTexture);
        bannerAnim.visible = true;

        titleAnim.drawTexture(GameState.textures.titleTexture);

        if (!dealAnim.active) {
            dealAnim.drawTexture(GameState.textures.dealButtonTexture);
        }
        else {
            dealAnim.showTimed(GameState.textures.dealButtonTexture, 1.20f, 300, 100, currentTime);
            someAnimationRunning = true;
            // Checked again after showTimed because that call is what clears active on the
            // last frame; the completion work runs once, on that frame.
            if (!dealAnim.active) {
                // The background is loaded lazily here, the first time a game is started, so the
                // menu can show before it is uploaded.
                if (!GameView.backgroundLoaded) {
                    GameState.textures.loadBackgroundTexture(context);
                    GameView.backgroundLoaded = true;
                }
                GameState.startNewGame();

                //deal animation finished
                transitioning = false;
            }
        }

        if (!optionsAnim.active) {
            optionsAnim.drawTexture(GameState.textures.optionsButtonTexture);
        } else {
            optionsAnim.showTimed(GameState.textures.optionsButtonTexture, 1.20f, 300, 100, currentTime);
            someAnimationRunning = true;
            if (!optionsAnim.active) {
                GameState.gameState = 1;
                //options animation finished
                transitioning = false;
            }
        }

        return someAnimationRunning;
    }

    /**
     * Bounds are given as left, right, top, bottom and depth; only x is scaled by layoutScale so
     * horizontal positions follow the screen aspect while y stays fixed.
     */
    public void layout(float layoutScale) {

        bannerAnim.setBounds(-1.0f * layoutScale, 1.0f * layoutScale, 1f, -1f, -9f);
        titleAnim.setBounds(-0.90f * layoutScale, 0.90f * layoutScale, .60f, .40f, -1f);
        dealAnim.setBounds(-.40f * layoutScale, 0.40f * layoutScale, -.10f, -.30f, -1f);
        optionsAnim.setBounds(-.95f * layoutScale, -.75f * layoutScale, .97f, .87f, -1f);

    }
}
