/*
 * Holds five public, mutable static int fields named for exit-dialog and prompt texts.
 */
package com.cyrerel.blackjack;

public abstract class StringIds {
    public static int exitTitle = 2131427349;
    public static int exitConfirm = 2131427353;
    public static int exitCancel = 2131427357;
    public static int promptMessage = 2131427369;
    public static int promptOk = 2131427379;
}
