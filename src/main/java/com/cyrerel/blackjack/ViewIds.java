/*
 * Holds one public, mutable static int field, rootLayout.
 */
package com.cyrerel.blackjack;

public abstract class ViewIds {
    public static int rootLayout = 2131099705;
}
