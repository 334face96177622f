package com.cyrerel.blackjack;

public abstract class SoundIds {
    /**
     * These fields are mutable statics, shared by every reader.
     */
    public static int buttonId1 = 2131361792;
    public static int buttonId2 = 2131361793;
    public static int buttonId3 = 2131361794;
    public static int buttonId4 = 2131361795;
    public static int buttonId5 = 2131361796;
    public static int buttonId6 = 2131361797;
}
