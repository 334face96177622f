/*
 * Holds six public, mutable static int fields, one per sound name; nothing here reads or changes
 * them.
 */
package com.cyrerel.blackjack;

public abstract class SoundIds {
    public static int chipSound = 2131361792;
    public static int cardSound = 2131361793;
    public static int winSound = 2131361794;
    public static int loseSound = 2131361795;
    public static int clickSound = 2131361796;
    public static int shuffleSound = 2131361797;
}
