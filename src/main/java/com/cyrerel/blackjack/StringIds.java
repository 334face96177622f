package com.cyrerel.blackjack;

public abstract class StringIds {
    /**
     * Public static non-final fields; any code can overwrite these values.
     */
    public static int cardImageId1 = 2131427349;
    public static int cardImageId2 = 2131427353;
    public static int cardImageId3 = 2131427357;
    public static int cardImageId4 = 2131427369;
    public static int cardImageId5 = 2131427379;
}
