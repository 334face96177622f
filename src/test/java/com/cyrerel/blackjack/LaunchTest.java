/*
 * Seeds saved chips and a sound-off preference before launch, then checks that both are loaded and
 * that the title is laid out after five frames.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity launches, sets up its game view and draws the title. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends LaunchedGame {

    @Test
    public void launchSetsUpTheGameViewAndDrawsTheTitle() {
        // commit() writes synchronously, so both values are stored before launch reads them.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("intscore", 250).commit();
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefSound", Context.MODE_PRIVATE)
                .edit().putBoolean("prefSound", false).commit();

        launch();

        assertSame(activity, view.listener);
        assertEquals(250, GameState.chips);
        assertFalse(GameState.soundOn);

        frames(5);

        assertEquals(0, GameState.gameState);
        assertNotEquals(0, GameState.textures.dealButtonTexture);
        assertEquals(-0.4f * GameView.viewHalfWidth, view.menuScreen.dealAnim.left, 1e-6f);
        // On the 1080x1920 surface that launch sets, the scale is 120 pixels per unit: 1080 / 9
        // and 1920 / 16, the 9 by 16 units that tap also uses.
        assertEquals(120, view.unitScale);
    }
}
