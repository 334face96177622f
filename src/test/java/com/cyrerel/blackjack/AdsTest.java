/*
 * Launches the game under each consent status and checks that ads appear only for NOT_REQUIRED,
 * the status freshProcess sets: a banner AdView aligned to the bottom of the root layout and a
 * loaded interstitial, read from a private field. Game-over restarts are driven by setting the
 * game-over state and calling maybeShowInterstitial, which is expected to restore 100 chips and
 * the betting state at once.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Ads follow the consent status; restarts after game over go through the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends LaunchedGame {

    /**
     * Returns the first AdView among the root layout's children, or null when no banner was added.
     */
    private AdView banner() {
        RelativeLayout root = activity.findViewById(ViewIds.rootLayout);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AdView) {
                return (AdView) root.getChildAt(i);
            }
        }
        return null;
    }

    private Object loadedInterstitial() {
        return ReflectionHelpers.getField(activity, "interstitialAd");
    }

    @Test
    public void consentNotRequiredShowsTheBannerAtTheBottomAndLoadsAnInterstitial() {
        launch();
        AdView banner = banner();
        assertNotNull(banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNotNull(loadedInterstitial());
    }

    @Test
    public void anyOtherConsentStatusShowsNoAds() {
        // Each status gets its own launch: freshProcess is called by hand to reset the statics
        // before the status is set, because it would put the status back to NOT_REQUIRED, and the
        // activity is destroyed before the next pass.
        for (int status : new int[] {ConsentInformation.ConsentStatus.UNKNOWN,
                ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.ConsentStatus.OBTAINED}) {
            freshProcess();
            ConsentInformation.updatedStatus = status;
            launch();
            assertTrue(MainActivity.noAds);
            assertNull(banner());
            assertNull(loadedInterstitial());
            controller.pause().stop().destroy();
        }
    }

    private void gameOverThenRestart() {
        GameState.chips = 0;
        GameState.gameState = 3;
        activity.maybeShowInterstitial();
        assertEquals(100, GameState.chips);
        assertEquals(2, GameState.gameState);
    }

    @Test
    public void firstAndFifthRestartsShowAnInterstitialTheRestRestartAtOnce() {
        launch();
        Object first = loadedInterstitial();
        gameOverThenRestart();
        Object next = loadedInterstitial();
        assertNotNull("shown, dismissed and the next one loaded", next);
        assertNotSame(first, next);
        // Traced through the asserts, the count is 2 after the first restart, 4 after the third
        // and 6 after the fourth, and the loaded interstitial changes only at the first and the
        // fourth; with ads off, one restart leaves the count at 1.
        assertEquals(2, activity.interstitialCount);

        gameOverThenRestart();
        gameOverThenRestart();
        assertEquals(4, activity.interstitialCount);
        assertSame(next, loadedInterstitial());
        gameOverThenRestart();
        assertNotSame("the fifth shows the ad loaded after the first", next, loadedInterstitial());
        assertEquals(6, activity.interstitialCount);
    }

    @Test
    public void withAdsOffTheFirstRestartIsImmediate() {
        ConsentInformation.updatedStatus = ConsentInformation.ConsentStatus.REQUIRED;
        launch();
        gameOverThenRestart();
        assertEquals(1, activity.interstitialCount);
        assertTrue(MainActivity.noAds);
    }
}
