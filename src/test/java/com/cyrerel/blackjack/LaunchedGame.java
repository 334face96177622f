package com.cyrerel.blackjack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.ump.ConsentInformation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity in Robolectric and drives its GameView as the GL thread and a finger
 * would: renderer callbacks on a 1080x1920 surface, frames with the clock advanced, taps at a
 * sprite's screen point.
 */
abstract class LaunchedGame {
    /**
     * Suit order used by card(): spades are ids 0 to 12, hearts 13 to 25, clubs 26 to 38, diamonds
     * 39 to 51.
     */
    static final int SPADES = 0, HEARTS = 1, CLUBS = 2, DIAMONDS = 3;

    ActivityController<MainActivity> controller;
    MainActivity activity;
    GameView view;
    BlackjackGame table;

    /** The process-wide statics a new process would start with. */
    @Before
    public void freshProcess() {
        // Statics outlive an activity, so every test, and every pass of a loop that relaunches,
        // starts from these values.
        GameState.chips = 100;
        GameState.bet = 0;
        GameState.gameState = 0;
        GameState.soundOn = true;
        GameState.textures = new TextureBank();
        GameView.backgroundLoaded = false;
        MainActivity.noAds = false;
        ConsentInformation.updatedStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    void launch() {
        // setup runs create, start and resume; idling then runs the work those steps posted to the
        // main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        activity = controller.get();
        RelativeLayout root = activity.findViewById(ViewIds.rootLayout);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GameView) {
                view = (GameView) root.getChildAt(i);
            }
        }
        table = view.tableScreen;
        // Robolectric has no GL thread, so the renderer callbacks are called here by hand.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1080, 1920);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    void frame() {
        // 33 ms is about one frame at 30 per second; the clock moves before the draw so timed
        // animations advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        view.onDrawFrame(null);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames until the condition holds; fails if it does not within maxFrames. */
    void runUntil(String what, BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            frame();
        }
        assertTrue("never reached: " + what, condition.getAsBoolean());
    }

    void tap(AnimatedStack sprite) {
        float centerX = (sprite.left + sprite.right) / 2;
        float centerY = (sprite.top + sprite.bottom) / 2;
        // With unitScale 120 the half sizes are 540 and 960 px, so a sprite centred at (0, 0.5) is
        // tapped at (540, 480); y is flipped because screen y grows downward.
        float halfWidthPx = 9 * view.unitScale / 2f;
        float halfHeightPx = 16 * view.unitScale / 2f;
        float x = view.surfaceWidth / 2f + centerX / GameView.viewHalfWidth * halfWidthPx;
        float y = view.surfaceHeight / 2f - centerY * halfHeightPx;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the view acts on it as a tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.onTouchEvent(down);
        down.recycle();
    }

    static int card(int rank, int suit) {
        // Ranks run 1 (ace) to 13 (king): card(10, SPADES) is 9 and card(1, HEARTS) is 13.
        return suit * 13 + rank - 1;
    }

    /** Puts the given cards on top of the deck, the rest below in order. */
    @SuppressWarnings("unchecked")
    void stackDeck(int... top) {
        ArrayList<Integer> order = new ArrayList<>();
        for (int id : top) {
            order.add(id);
        }
        for (int id = 0; id < 52; id++) {
            // A card listed twice in top stays twice; the rest fill in ascending order.
            if (!order.contains(id)) {
                order.add(id);
            }
        }
        // Cleared and refilled, so the table keeps the same list object.
        table.deck.clear();
        table.deck.addAll(order);
    }

    /** From the title: DEAL opens the betting screen. */
    void openBetting() {
        frame();
        tap(view.menuScreen.dealAnim);
        runUntil("the betting screen", () -> GameState.gameState == 2, 40);
    }

    /**
     * Bets with the given stack, stacks the deck (player, player, dealer up, dealer hole, then
     * the rest) and plays the opening deal through.
     */
    void betAndDeal(AnimatedStack stack, int... cards) {
        tap(stack);
        stackDeck(cards);
        runUntil("the opening deal", () -> !table.dealInProgress && table.playerCardCount == 1, 200);
    }

    /** Runs frames until the round's result has finished and the betting screen is back. */
    void finishRound() {
        runUntil("the betting screen after the result", () -> GameState.gameState == 2, 400);
    }
}
