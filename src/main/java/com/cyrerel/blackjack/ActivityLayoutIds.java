/*
 * Holds one public, mutable static int field, mainLayout.
 */
package com.cyrerel.blackjack;

public abstract class ActivityLayoutIds {
    public static int mainLayout = 2131230720;
}
