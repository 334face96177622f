/*
 * Checks what survives pause and resume after a round has been dealt. Pausing is expected to
 * release the six sound pools and dismiss a showing exit dialog, while the sprites keep the places
 * where they landed. Resuming brings new pools and lets a new exit dialog show. A lost GL context
 * is simulated by calling onSurfaceCreated again after resume, and the last test checks that
 * onDrawFrame blocks while another thread holds the view's monitor.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Pause and resume, a GL context lost while paused, and frames drawn while a tap is handled. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends LaunchedGame {

    /**
     * The order pairs each pool with the sound id at the same index in the test's sounds array.
     */
    private static SoundPool[] pools() {
        return new SoundPool[] {MainActivity.chipSoundPool, MainActivity.cardSoundPool, MainActivity.winSoundPool,
                MainActivity.loseSoundPool, MainActivity.clickSoundPool, MainActivity.shuffleSoundPool};
    }

    /**
     * Player 10 and 9, dealer 7 up and 10 in the hole, with the bet from stackTwo.
     */
    private void dealARound() {
        openBetting();
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(9, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS));
    }

    @Test
    public void pauseReleasesSoundsAndDialogsAndResumeLoadsTheSoundsAgain() {
        launch();
        dealARound();
        SoundPool[] before = pools();
        pressBack();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        float landedLeft = table.playerStartSprites[0].left;

        controller.pause();

        for (SoundPool pool : before) {
            // The test treats an mState of zero as a released pool.
            assertEquals("released", 0, (int) ReflectionHelpers.getField(pool, "mState"));
        }
        assertFalse(exit.isShowing());
        assertEquals(landedLeft, table.playerStartSprites[0].cornerX, 0f);

        controller.resume();
        pressBack();
        assertNotSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        SoundPool[] after = pools();
        for (int i = 0; i < after.length; i++) {
            assertNotSame(before[i], after[i]);
            assertNotEquals(0, (int) ReflectionHelpers.getField(after[i], "mState"));
        }
        GameView.playChipSound();
        GameView.playCardSound();
        GameView.playWinSound();
        GameView.playLoseSound();
        // Push is expected to play the click sound and deal the shuffle sound, each on its own
        // pool.
        GameView.playPushSound();
        GameView.playDealSound();
        int[] sounds = {SoundIds.chipSound, SoundIds.cardSound, SoundIds.winSound, SoundIds.loseSound,
                SoundIds.clickSound, SoundIds.shuffleSound};
        for (int i = 0; i < after.length; i++) {
            assertTrue(shadowOf(after[i]).wasResourcePlayed(sounds[i]));
        }
    }

    @Test
    public void lostContextReloadsTexturesAndRestoresTheBoundsSavedAtPause() {
        launch();
        dealARound();
        float landedLeft = table.playerStartSprites[0].left;
        int cards = GameState.textures.cardsTexture;
        int background = GameState.textures.tableTexture;

        assertTrue(view.getPreserveEGLContextOnPause());
        controller.pause();
        controller.resume();
        // Calling onSurfaceCreated again stands for a context lost while paused, although the view
        // asks to keep it; the texture ids must change and the card must come back to its landed
        // left, not to homeLeft.
        view.onSurfaceCreated(null, null);

        assertNotEquals(cards, GameState.textures.cardsTexture);
        assertNotEquals(background, GameState.textures.tableTexture);
        assertEquals(landedLeft, table.playerStartSprites[0].left, 0f);
        assertNotEquals(table.playerStartSprites[0].homeLeft, table.playerStartSprites[0].left, 0f);
    }

    @Test
    public void lostContextOnTheTitleLeavesTheBackgroundForTheNextDeal() {
        launch();
        openBetting();
        GameState.showTitle();
        controller.pause();
        controller.resume();
        view.onSurfaceCreated(null, null);
        // After going back to the title, the lost context does not reload the table background;
        // the flag stays false, so the next DEAL loads it under a new id.
        assertFalse(GameView.backgroundLoaded);

        int background = GameState.textures.tableTexture;
        openBetting();
        assertNotEquals(background, GameState.textures.tableTexture);
    }

    @Test
    public void aFrameWaitsWhileATapIsHandled() throws InterruptedException {
        launch();
        CountDownLatch tapping = new CountDownLatch(1);
        CountDownLatch tapDone = new CountDownLatch(1);
        // Holds the view's monitor until tapDone counts down; tapping tells the main thread that
        // the lock is taken before the render thread starts.
        Thread touch = new Thread(() -> {
            synchronized (view) { // as onTouchEvent holds the view
                tapping.countDown();
                try {
                    tapDone.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        touch.start();
        tapping.await();
        Thread render = new Thread(() -> view.onDrawFrame(null));
        render.start();
        // A render thread still running after 300 ms means onDrawFrame is blocked on the monitor;
        // the 5000 ms join bounds the wait once the lock is freed.
        render.join(300);
        assertTrue("the frame waits for the tap", render.isAlive());

        tapDone.countDown();
        render.join(5000);
        assertFalse(render.isAlive());
    }
}
