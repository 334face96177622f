/*
 * Checks the blackjack rules on one BlackjackGame: hand totals from ranks, card ids drawn from the
 * deck and turned into ranks, and chip payouts. The payout test writes GameState's static bet and
 * chips directly, so it resets chips before it counts.
 */
package com.cyrerel.blackjack;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The rules the rounds rest on: hand totals, ranks from deck ids, drawing, payouts. */
public class RulesTest {

    private final BlackjackGame game = new BlackjackGame();

    private int total(int... ranks) {
        // The totals below only add up if every rank in the array counts; for example, (1, 1, 9)
        // gives 21.
        return game.computeHandTotal(ranks, ranks.length - 1);
    }

    @Test
    public void handTotalsCountOneAceAsElevenUnlessThatBusts() {
        assertEquals(21, total(1, 13));
        assertEquals(16, total(1, 5));
        assertEquals(16, total(1, 5, 12));
        assertEquals(21, total(1, 1, 9));
        // 11 + 1 + 10 would be 22, so both aces count as one and the total is 12.
        assertEquals(12, total(1, 1, 13));
        assertEquals(21, total(1, 1, 1, 1, 7));
        assertEquals(23, total(1, 1, 1, 1, 10, 9));
        assertEquals(30, total(11, 12, 13));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachDeckIdGivesItsRankAndIsDrawnOnce() {
        for (int id = 0; id < 52; id++) {
            // The deck holds the ids 0 to 51 in order, so draw n must yield id n, and id 14 gives
            // rank 14 % 13 + 1 = 2.
            game.deck.add(id);
        }
        Set<Integer> seen = new HashSet<>();
        int[] ids = new int[1];
        int[] values = new int[1];
        for (int draw = 0; draw < 52; draw++) {
            game.takeCardFromDeck(0, ids);
            game.assignCardValue(0, values, 0);
            assertEquals(draw, ids[0]);
            assertEquals(draw % 13 + 1, values[0]);
            seen.add(ids[0]);
        }
        assertEquals(52, seen.size());

        // Sets -1 so the check can tell whether the value was written.
        values[0] = -1;
        game.assignCardValue(0, values, 0);
        assertEquals("an empty deck leaves the hand as it was", -1, values[0]);
    }

    @Test
    public void payoutsRoundHalvesDown() {
        GameState.bet = 7;
        GameState.chips = 0;
        // Half of a bet of 7 is 3.5, which is paid as 3.
        game.payHalfBet();
        assertEquals(3, GameState.chips);
        game.payFullBet();
        assertEquals(9, GameState.chips);
        game.payDoubleBet();
        assertEquals(23, GameState.chips);
        game.awardTripleBet();
        assertEquals(44, GameState.chips);
        game.awardSingleBet();
        assertEquals(51, GameState.chips);
        game.awardHalfBetLater();
        assertEquals(54, GameState.chips);
        game.awardFullBetLater();
        assertEquals(60, GameState.chips);
    }
}
