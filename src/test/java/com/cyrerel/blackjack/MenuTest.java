/*
 * Drives the options panel, the back-key exit dialog, the sound toggle on the status bar and the
 * chips kept in preferences. Each button press runs frames until the action panel stops animating
 * and then idles the main looper, so intents and dialogs started by the press are in place before
 * the asserts run.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The options panel, the exit dialog, sound on and off, and the chips kept between launches. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends LaunchedGame {

    private void press(AnimatedStack button) {
        tap(button);
        runUntil("the press to finish", () -> !view.actionPanel.animating, 40);
        idle();
    }

    @Test
    public void optionsPanelOpensStorePrivacyAndPromptAndGoesBack() {
        launch();
        frame();
        tap(view.menuScreen.optionsAnim);
        runUntil("the options panel", () -> GameState.gameState == 1, 40);

        press(view.actionPanel.storeButton);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        press(view.actionPanel.privacyButton);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("/privacypolicy.html"));

        press(view.actionPanel.promptButton);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(StringIds.promptMessage),
                shadowOf(prompt).getMessage().toString());
        // A second press while the prompt shows must not open another dialog, leaving one shown
        // dialog in all.
        press(view.actionPanel.promptButton);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());

        press(view.actionPanel.backButton);
        assertEquals(0, GameState.gameState);
    }

    @Test
    public void backOpensOneExitDialogThatCancelsOrFinishes() {
        launch();
        pressBack();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(activity.getString(StringIds.exitTitle), shadowOf(exit).getTitle().toString());
        // Back with the dialog already showing must not add a second one.
        pressBack();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Cancelling dismisses the dialog without finishing; the next back builds a new dialog,
        // and its positive button finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        pressBack();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, second);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scorePanelTogglesSoundWhichIsSavedAndSilencesPlay() {
        launch();
        openBetting();
        tap(view.statusBar.scorePanel);
        assertFalse(GameState.soundOn);
        // idle() runs pending main-looper work before the saved value is read.
        idle();
        SharedPreferences prefs = activity.getSharedPreferences("prefSound", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("prefSound", true));

        tap(view.betPanel.stackTwo);
        // With sound off, a bet plays no chip sound.
        assertFalse(shadowOf(MainActivity.chipSoundPool).wasResourcePlayed(SoundIds.chipSound));

        controller.pause().stop().destroy();
        // Forced back on, so that only the saved preference can turn it off at the next launch.
        GameState.soundOn = true;
        launch();
        assertFalse(GameState.soundOn);

        openBetting();
        tap(view.statusBar.scorePanel);
        assertTrue(GameState.soundOn);
        tap(view.betPanel.stackTwo);
        assertTrue(shadowOf(MainActivity.chipSoundPool).wasResourcePlayed(SoundIds.chipSound));
    }

    @Test
    public void chipsAreSavedWhenAResultFinishesAndLoadedOnLaunch() {
        launch();
        openBetting();
        // Player 10 and 10 make 20 against the dealer's 7 and 10; the win on a bet of 5 takes
        // chips from 100 down to 95 and back up by 10 to 105, which is saved once the result
        // finishes.
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(10, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS));
        tap(table.standButtonSprite);
        finishRound();
        idle();
        assertEquals(105, activity.getPreferences(Context.MODE_PRIVATE).getInt("intscore", 0));

        controller.pause().stop().destroy();
        // Reset so that the asserted 105 can only come from the saved value.
        GameState.chips = 100;
        launch();
        assertEquals(105, GameState.chips);
    }

    @Test
    public void loadedChipsAreCappedAndAnEmptyStackStartsAgain() {
        launch();
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // Saved and expected loaded pairs: anything above 99999999 is capped to it, 99999999 is
        // kept, zero and a negative count give a new stack of 100, and 1 stays 1.
        int[][] savedAndLoaded = {{123456789, 99999999}, {99999999, 99999999}, {0, 100}, {-5, 100}, {1, 1}};
        for (int[] pair : savedAndLoaded) {
            prefs.edit().putInt("intscore", pair[0]).commit();
            // loadScore is called directly on the running activity, so each saved value is loaded
            // without a relaunch.
            activity.loadScore();
            assertEquals(pair[1], GameState.chips);
        }
    }
}
