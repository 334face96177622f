package com.cyrerel.blackjack;

public abstract class SoundIds {
    /**
     * These fields are mutable statics, shared by every reader.
     */
    public static int soundX = 2131361792;
    public static int soundZ = 2131361793;
    public static int soundC = 2131361794;
    public static int soundF = 2131361795;
    public static int soundI = 2131361796;
    public static int soundL = 2131361797;
}
