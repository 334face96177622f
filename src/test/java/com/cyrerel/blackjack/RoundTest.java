/*
 * Plays rounds from the title through the LaunchedGame helpers, stacking the deck so each hand's
 * totals are fixed, and checks chips, bet and the table's flags after each action. The stacked
 * order is the player's two cards, the dealer's up card and hole card, then the cards drawn in
 * order. Traced through the asserts, stackTwo bets 5, stackThree 10, stackFour 20, stackFive 50
 * and stackSix 100; a win returns twice the bet and a natural three times.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Rounds played from the launch: bet, deal, hit, stand, double, naturals, split, game over. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest extends LaunchedGame {

    @Test
    public void dealOnTheTitleOpensTheBettingScreen() {
        launch();
        frame();
        tap(view.menuScreen.dealAnim);
        // The tap starts the DEAL animation; the table texture is loaded only once the betting
        // screen is reached, so its id is still 0 here.
        assertTrue(view.menuScreen.dealAnim.active);
        assertEquals(0, GameState.textures.tableTexture);

        runUntil("the betting screen", () -> GameState.gameState == 2, 40);

        assertNotEquals(0, GameState.textures.tableTexture);
        assertTrue(GameView.backgroundLoaded);
    }

    @Test
    public void betDealsCardByCardWithTheHoleCardDown() {
        launch();
        openBetting();
        GameState.chips = 40;
        // stackFive's 50 is more than the 40 chips, so the tap is refused: no bet, no chips taken,
        // and the stack turned inactive.
        tap(view.betPanel.stackFive);
        assertEquals(0, GameState.bet);
        assertEquals(40, GameState.chips);
        assertFalse(view.betPanel.stackFive.active);

        tap(view.betPanel.stackThree);
        assertEquals(10, GameState.bet);
        assertEquals(30, GameState.chips);
        stackDeck(card(10, SPADES), card(5, HEARTS), card(9, CLUBS), card(13, DIAMONDS));

        List<String> counts = new ArrayList<>();
        boolean peekedBeforeValued = false;
        float lowestBackU = 1f;
        // Runs until at least one count is recorded and the deal has ended, for at most 200
        // frames.
        for (int i = 0; i < 200 && (counts.isEmpty() || table.dealInProgress); i++) {
            frame();
            if (table.dealerHitSprites[0].flipping) {
                float u0 = ReflectionHelpers.getField(table.dealerHitSprites[0], "u0");
                lowestBackU = Math.min(lowestBackU, u0);
            }
            // True when the sprite flips while the card id is set but its value is still 0, which
            // shows that the id is in place before the value.
            if (table.dealerHitSprites[0].flipping && table.dealerCardIds[0] == card(10, SPADES)
                    && table.dealerCardValues[0] == 0) {
                peekedBeforeValued = true;
            }
            String now = table.dealerCardCount + "/" + table.playerCardCount;
            // Records each new dealerCardCount/playerCardCount pair while the state is 3, skipping
            // repeats, so the list shows the order in which the cards arrive.
            if (GameState.gameState == 3 && (counts.isEmpty() || !counts.get(counts.size() - 1).equals(now))) {
                counts.add(now);
            }
        }

        // Traced: the first counter goes to 1 and then 2 before the second reaches 1, one card per
        // step.
        assertEquals(List.of("0/0", "1/0", "2/0", "2/1"), counts);
        assertTrue(peekedBeforeValued);
        assertTrue("the card back is taken from inside the sheet", lowestBackU >= 0f);
        // By these asserts, the first two stacked cards, 10 and 5, land in dealerCardValues and
        // make firstHandTotal 15, while the 9 and the king give dealerTotal 19.
        assertArrayEquals(new int[] {10, 5}, new int[] {table.dealerCardValues[0], table.dealerCardValues[1]});
        assertEquals(15, table.firstHandTotal);
        assertEquals(19, table.dealerTotal);
        assertTrue(table.holeCardHidden);
        assertFalse(table.playerHandBackSprites[1].flipping);
        assertTrue(table.roundFinished);
        assertFalse(table.actionPending);
    }

    @Test
    public void hitOverTwentyOneBustsAndRevealsTheHoleCard() {
        launch();
        openBetting();
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(6, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS), card(13, SPADES));

        tap(table.hitButtonSprite);
        runUntil("the hit card", () -> table.dealerCardCount == 3, 100);

        // 16 plus the king makes 26; losing the bet of 5 leaves 95 chips.
        assertEquals(26, table.firstHandTotal);
        assertTrue(table.hitFlag);
        assertTrue(table.playerHandBackSprites[1].flipping);
        finishRound();
        assertEquals(95, GameState.chips);
        assertEquals(0, GameState.bet);
    }

    @Test
    public void standLetsTheDealerDrawToSeventeenAndSettles() {
        launch();
        openBetting();

        // Dealer 6 + 10 draws a 3 and stands on 19: the player's 19 pushes.
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(9, HEARTS), card(6, CLUBS),
                card(10, DIAMONDS), card(3, SPADES));
        tap(table.standButtonSprite);
        finishRound();
        assertEquals(3, table.playerCardCount);
        assertEquals(19, table.dealerTotal);
        assertTrue(table.standFlag);
        // A push returns the bet, so chips stay at 100.
        assertEquals(100, GameState.chips);

        // 20 against 17: a win pays twice the bet.
        betAndDeal(view.betPanel.stackThree, card(10, SPADES), card(10, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS));
        tap(table.standButtonSprite);
        finishRound();
        assertEquals(2, table.playerCardCount);
        assertTrue(table.doubleFlag);
        // 100 - 10 + 20 = 110.
        assertEquals(110, GameState.chips);

        // 17 against 19: a loss pays nothing.
        betAndDeal(view.betPanel.stackFour, card(10, SPADES), card(7, HEARTS), card(9, CLUBS),
                card(10, DIAMONDS));
        tap(table.standButtonSprite);
        finishRound();
        assertTrue(table.insuranceFlag);
        // stackFour's 20 is lost: 110 - 20 = 90.
        assertEquals(90, GameState.chips);

        // Dealer 6 + 10 draws a king and busts: the player's 12 wins.
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(2, HEARTS), card(6, CLUBS),
                card(10, DIAMONDS), card(13, CLUBS));
        tap(table.standButtonSprite);
        finishRound();
        assertEquals(26, table.dealerTotal);
        // Dealer 6 + 10 + king = 26; the win gives 90 - 5 + 10 = 95.
        assertEquals(95, GameState.chips);
    }

    @Test
    public void doubleTakesTheBetAgainDealsOneCardAndTheDealerPlays() {
        launch();
        openBetting();
        GameState.chips = 150;
        betAndDeal(view.betPanel.stackSix, card(5, SPADES), card(6, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS));
        assertEquals(50, GameState.chips);
        // With 50 chips left and a bet of 100, the tap leaves the bet unchanged and the button
        // inactive.
        tap(table.insuranceButtonSprite);
        assertEquals(100, GameState.bet);
        assertFalse(table.insuranceButtonSprite.active);
        tap(table.standButtonSprite);
        finishRound();

        betAndDeal(view.betPanel.stackTwo, card(5, SPADES), card(6, HEARTS), card(7, CLUBS),
                card(10, DIAMONDS), card(10, SPADES), card(5, CLUBS));
        // Taken after the opening bet of 5 is already off the chips.
        int chipsBefore = GameState.chips;
        tap(table.insuranceButtonSprite);
        assertEquals(chipsBefore - 5, GameState.chips);
        assertEquals(10, GameState.bet);

        finishRound();
        assertEquals(3, table.dealerCardCount);
        assertEquals(21, table.firstHandTotal);
        assertEquals(2, table.playerCardCount);
        // 5 + 6 + the drawn 10 makes 21 against 17; chips lose 5 more for the doubled bet of 10
        // and get 20 back, a net of +15, and the stacked 5 of clubs is never drawn.
        assertEquals(chipsBefore + 15, GameState.chips);
    }

    @Test
    public void naturalsPayThreeBetsLoseToTheDealerAndPushTogether() {
        launch();
        openBetting();

        betAndDeal(view.betPanel.stackTwo, card(1, SPADES), card(13, HEARTS), card(9, CLUBS),
                card(10, DIAMONDS));
        assertTrue(table.firstHandBlackjack);
        finishRound();
        // Ace and king against 19 pays three bets: 100 - 5 + 15 = 110.
        assertEquals(110, GameState.chips);

        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(9, HEARTS), card(1, CLUBS),
                card(12, DIAMONDS));
        assertTrue(table.secondHandBlackjack);
        finishRound();
        // The dealer's ace and queen beat the player's 19: 110 - 5 = 105.
        assertEquals(105, GameState.chips);

        betAndDeal(view.betPanel.stackTwo, card(1, SPADES), card(11, HEARTS), card(10, CLUBS),
                card(1, DIAMONDS));
        finishRound();
        // Both sides hold a natural, so the bet comes back and chips stay at 105.
        assertEquals(105, GameState.chips);
    }

    @Test
    public void splitPlaysTwoHandsInTurnAndSettlesEach() {
        launch();
        openBetting();
        betAndDeal(view.betPanel.stackTwo, card(8, SPADES), card(8, HEARTS), card(10, CLUBS),
                card(7, DIAMONDS), card(3, SPADES), card(10, HEARTS), card(10, SPADES),
                card(9, CLUBS));

        tap(table.splitButtonSprite);
        // Splitting adds a second bet of 5: bet 10, chips 90.
        assertEquals(10, GameState.bet);
        assertEquals(90, GameState.chips);
        runUntil("both split hands dealt", () -> table.splitPending, 200);
        assertEquals(11, table.split1Total);
        // 8 + 3 = 11 and 8 + 10 = 18.
        assertEquals(18, table.split2Total);

        tap(table.split1DoubleButtonSprite);
        assertFalse("the second hand waits for the first", table.split1DoubleButtonSprite.active);

        tap(table.doubleButtonSprite);
        runUntil("the first hand's hit", () -> table.split1CardCount == 3, 100);
        // The double draws the 10 of spades onto the first hand: 11 + 10 = 21.
        assertEquals(21, table.split1Total);
        tap(table.surrenderButtonSprite);
        frame();
        tap(table.split2DoubleButtonSprite);

        finishRound();
        assertEquals(17, table.dealerTotal);
        assertTrue(table.firstHandWon);
        assertTrue(table.secondHandWon);
        // Dealer 10 + 7 = 17 stands; each hand of 5 is paid 10, so 90 + 20 = 110.
        assertEquals(110, GameState.chips);
    }

    @Test
    public void splitHandThatBustsLetsTheSecondPlayAndEachSettlesAlone() {
        launch();
        openBetting();
        betAndDeal(view.betPanel.stackTwo, card(8, SPADES), card(8, HEARTS), card(10, CLUBS),
                card(7, DIAMONDS), card(6, SPADES), card(9, HEARTS), card(10, SPADES));
        tap(table.splitButtonSprite);
        runUntil("both split hands dealt", () -> table.splitPending, 200);

        tap(table.doubleButtonSprite);
        runUntil("the first hand's hit", () -> table.split1CardCount == 3, 100);
        // 8 + 6 + 10 = 24 busts the first hand, while the second, 8 + 9 = 17, later pushes against
        // the dealer's 17.
        assertEquals(24, table.split1Total);
        tap(table.split2DoubleButtonSprite);

        finishRound();
        assertTrue(table.firstHandBusted);
        assertTrue(table.secondHandPushed);
        // 90, plus nothing for the bust, plus 5 back for the push = 95.
        assertEquals(95, GameState.chips);
    }

    @Test
    public void statusBarShowsChipsAndBet() {
        launch();
        openBetting();
        GameState.chips = 12345;
        frame();
        // Chips show zero-padded to eight digits and the bet to three.
        assertEquals("00012345", shown(view.statusBar.digitVertices, 8));
        assertEquals("000", shown(view.statusBar.slotVertices, 3));

        betAndDeal(view.betPanel.stackFive, card(10, SPADES), card(9, HEARTS), card(9, CLUBS),
                card(10, DIAMONDS));
        // The stackFive bet of 50: 12345 - 50 = 12295, and the bet slot reads 050.
        assertEquals("00012295", shown(view.statusBar.digitVertices, 8));
        assertEquals("050", shown(view.statusBar.slotVertices, 3));

        GameState.chips = 99999999;
        frame();
        assertEquals("99999999", shown(view.statusBar.digitVertices, 8));
    }

    /** Reads back which strip of the digit sheet each quad samples. */
    private static String shown(float[] vertices, int digits) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            // Each quad takes 30 floats; the value at offset 3, times 11 and rounded, is the
            // digit, so a value near 5/11 reads as 5.
            text.append(Math.round(vertices[i * 30 + 3] * 11));
        }
        return text.toString();
    }

    @Test
    public void gameOverRestartsThroughTheActivityOrFinishesIt() {
        launch();
        openBetting();
        // 5 chips and a bet of 5 leave none, and 17 losing to 19 ends the game.
        GameState.chips = 5;
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(7, HEARTS), card(9, CLUBS),
                card(10, DIAMONDS));
        tap(table.standButtonSprite);
        runUntil("the game-over screen", () -> table.gameOver && table.bankrupt, 400);
        assertEquals(3, GameState.gameState);

        tap(table.restartButtonSprite);
        runUntil("the restart", () -> GameState.gameState == 2, 40);
        // The restart passes through the activity, so the main looper is idled before chips are
        // checked at 100.
        idle();
        assertEquals(100, GameState.chips);

        GameState.chips = 5;
        betAndDeal(view.betPanel.stackTwo, card(10, SPADES), card(7, HEARTS), card(9, CLUBS),
                card(10, DIAMONDS));
        tap(table.standButtonSprite);
        runUntil("the game-over screen", () -> table.bankrupt, 400);
        tap(table.quitButtonSprite);
        // Quit needs some frames and a looper pass before the activity is finishing.
        frames(20);
        idle();
        assertTrue(activity.isFinishing());
    }
}
