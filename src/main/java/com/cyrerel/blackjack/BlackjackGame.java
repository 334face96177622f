/*
 * Runs a blackjack table frame by frame. It keeps a shuffled deck of 52 card ids and two hands of
 * up to eleven slots each: one held in the dealer arrays and one held in the player arrays. It
 * also keeps an optional pair of split hands and the sprites that slide and flip their cards.
 * updateGame is the per-frame entry point; it runs at most one phase, chosen from the state flags,
 * and that phase advances animations and records a card when an animation ends. Most draws take
 * two steps: a peek copies the next deck id, then a later consume records its rank, updates a
 * total and marks the deck entry 99. Chips live in GameState and are paid when a result banner
 * ends; then GameState.startNewGame runs or the game-over screen follows.
 */
package com.cyrerel.blackjack;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds all round state in package-private fields shared by the phase methods. Only updateGame,
 * animateCardSlide and updateSplitHands are synchronized, so the other public methods change the
 * same fields without taking the object lock.
 */
public class BlackjackGame {
	/**
	 * gameOver sends updateGame to the game-over screen. The result code sets it together with
	 * bankrupt when a loss leaves GameState.chips at exactly 0.
	 */
	boolean bankrupt = false;
	boolean gameOver = false;
	/**
	 * When this is false and no action sprite is active, updateDealerOutcome draws the hit and
	 * stand buttons. It is forced true on every frame of the deal and the natural-21 phase, and
	 * becomes false at the end of a deal with no natural or after a hit that does not bust.
	 */
	boolean actionPending = false;
	/**
	 * Set once both split hands hold two cards. It switches the split branch of updateGame from
	 * dealing the split to playing it.
	 */
	boolean splitPending = false;
	/**
	 * While false, the split phase draws the first split hand's two buttons; hitAllowedB does the
	 * same for the second hand, with one more condition. updateGame raises both on every
	 * single-hand frame.
	 */
	boolean hitAllowedA = false;
	boolean hitAllowedB = false;
	/**
	 * Cleared by each of the three button actions in updateDealerOutcome, so the insurance and
	 * split buttons are offered only before the round's first action.
	 */
	boolean holeCardHidden = true;
	/**
	 * True from startNewRound until tickInitialDeal has placed the four opening cards. updateGame
	 * checks it right after gameOver.
	 */
	boolean dealInProgress = false;
	/**
	 * checkNaturalBlackjack sets this to 21 when the first two player-array ranks are an ace and a
	 * 10-valued rank, and to 0 otherwise.
	 */
	int blackjackFlag = 0;
	/**
	 * Gates the result banners in updateDealerOutcome. markLoss, markPush and markWin open it at
	 * once, but a bust opens it only after the second player-array card has finished flipping.
	 */
	boolean actionSelected = false;
	/**
	 * Result selectors read while actionSelected is true. doubleFlag picks the win banner and a
	 * payout of twice the bet, hitFlag the bust banner, insuranceFlag the lose banner, and
	 * standFlag the push banner with the bet returned.
	 */
	boolean doubleFlag = false;
	boolean hitFlag = false;
	boolean insuranceFlag = false;
	boolean standFlag = false;
	/**
	 * firstHandBlackjack is set when firstHandTotal is 21 after the opening deal;
	 * secondHandBlackjack is set when blackjackFlag is 21. Either one sends updateGame to
	 * animateRoundEnd.
	 */
	public boolean firstHandBlackjack = false;
	public boolean secondHandBlackjack = false;
	/**
	 * insuranceOffered is set once the insurance action's single card has been taken. When that
	 * card's flip ends without a bust, insuranceTaken is set and the stand sequence begins.
	 */
	boolean insuranceTaken = false;
	boolean insuranceOffered = false;
	/**
	 * Selects the split phase in updateGame, which tests it only after roundFinished is found
	 * false. It also stops assignCardValue mode 0 from updating firstHandTotal.
	 */
	boolean splitMode = false;
	/**
	 * Each becomes true once revealOutcomeBanners has judged that split hand, so each hand is
	 * judged only once. updateOutcomeBanners shows nothing until both are true.
	 */
	boolean leftSettled = false;
	boolean rightSettled = false;
	boolean dealerStandUnused = false;
	boolean dealerStood = false;
	/**
	 * Outcome of the first split hand as set by revealOutcomeBanners. Exactly one of firstHandWon,
	 * firstHandLost, firstHandBusted and awardHalfBet (a tie) becomes true.
	 */
	boolean firstHandWon = false;
	boolean firstHandLost = false;
	boolean firstHandBusted = false;
	boolean awardHalfBet = false;
	boolean awardFullBet = false;
	boolean awardDoubleBet = false;
	/**
	 * The same outcomes for the second split hand, with secondHandPushed marking a tie.
	 */
	boolean secondHandWon = false;
	boolean secondHandLost = false;
	boolean secondHandBusted = false;
	boolean secondHandPushed = false;
	boolean splitDone = false;
	boolean onInsuranceTaken = false;
	/**
	 * Total of the dealer-array ranks, kept by assignCardValue mode 0 outside split mode. Its
	 * digits are drawn only while it is nonzero.
	 */
	int firstHandTotal = 0;
	/**
	 * Totals of the two split hands, kept by assignCardValue modes 1 and 2. Each stays 0 until its
	 * hand has a counted card, and its digits are hidden while it is 0.
	 */
	int split1Total = 0;
	int split2Total = 0;
	/**
	 * Total of the player-array ranks, kept by assignDealerCard over slots 0 to playerCardCount.
	 * The bet digit sprites display it.
	 */
	int dealerTotal = 0;
	/**
	 * Id arrays hold deck ids 0 to 51 and value arrays hold ranks 1 to 13, one entry per slot 0 to
	 * 10. A value of 0 marks an empty slot.
	 */
	int[] dealerCardIds = new int[11];
	int[] playerCardIds = new int[11];
	int[] dealerCardValues = new int[11];
	int[] playerCardValues = new int[11];
	int[] split1CardIds = new int[11];
	int[] split1CardValues = new int[11];
	int[] split2CardIds = new int[11];
	int[] split2CardValues = new int[11];
	/**
	 * Layout tables filled by calculateHandPositions, every entry a multiple of cardScale. Each X
	 * table serves one hand size, and callers pass the sprite's own top in place of the Y entries.
	 */
	float[] playerHandBaseX = new float[11];
	float[] playerHandBaseY = new float[11];
	float[] playerHandSpreadX = new float[11];
	float[] playerHandSpreadY = new float[11];
	float[] playerHandStartX = new float[11];
	float[] playerHandStartY = new float[11];
	float[] playerHandMidX = new float[11];
	float[] playerHandMidY = new float[11];
	float[] playerHandEndX = new float[11];
	float[] playerHandEndY = new float[11];
	float[] playerHandTailX = new float[11];
	float[] playerHandTailY = new float[11];
	float[] playerHandFarX = new float[11];
	float[] playerHandFarY = new float[11];
	float[] dealerHandBaseX = new float[11];
	float[] dealerHandBaseY = new float[11];
	float[] dealerHandSpreadX = new float[11];
	float[] dealerHandSpreadY = new float[11];
	float[] dealerHandStartX = new float[11];
	float[] dealerHandStartY = new float[11];
	float[] dealerHandMidX = new float[11];
	float[] dealerHandMidY = new float[11];
	float[] split1BaseX = new float[11];
	float[] split1BaseY = new float[11];
	float[] split1SpreadX = new float[11];
	float[] split1SpreadY = new float[11];
	float[] split1StartX = new float[11];
	float[] split1StartY = new float[11];
	float[] split1MidX = new float[11];
	float[] split1MidY = new float[11];
	float[] split2BaseX = new float[11];
	float[] split2BaseY = new float[11];
	float[] split2SpreadX = new float[11];
	float[] split2SpreadY = new float[11];
	float[] split2StartX = new float[11];
	float[] split2StartY = new float[11];
	float[] split2MidX = new float[11];
	float[] split2MidY = new float[11];
	float[] doubleBaseX = new float[11];
	float[] doubleBaseY = new float[11];
	float[] insuranceX = new float[11];
	float[] insuranceY = new float[11];
	float[] bannerX = new float[11];
	float[] bannerY = new float[11];
	float[] bannerStartX = new float[11];
	float[] bannerStartY = new float[11];
	float[] bannerMidX = new float[11];
	float[] bannerMidY = new float[11];
	float[] bannerEndX = new float[11];
	float[] bannerEndY = new float[11];
	float[] bannerTailX = new float[11];
	float[] bannerTailY = new float[11];
	float[] bannerFarX = new float[11];
	float[] bannerFarY = new float[11];
	/**
	 * Set when the opening deal ends without a natural. From then on updateGame runs
	 * updateDealerOutcome every frame, ahead of the split phase.
	 */
	boolean roundFinished = false;
	int spareCounterA = 0;
	/**
	 * Number of settled dealer-array cards, which is also the slot index of the next card. The
	 * moving and flipping sprites at this index belong to the card in play.
	 */
	int dealerCardCount = 0;
	int spareCounterB = 0;
	/**
	 * Split counts start at 1 because updateSplitHands fills slot 0 of each split hand by copying
	 * an opening dealer-array card, not by drawing from the deck.
	 */
	int split1CardCount = 1;
	int spareCounterC = 0;
	int split2CardCount = 1;
	int spareCounterD = 0;
	/**
	 * Counts only flipped player-array cards. After the opening deal it is 1 even though slot 1
	 * already holds the face-down card; the stand sequence raises it when that card is revealed.
	 */
	int playerCardCount = 0;
	int spareCounterE = 0;
	int spareCounterF = 0;
	int spareMinA = 999;
	int spareMinB = 999;
	/**
	 * Set when the split pair has rank 1. The split phase then skips per-hand play and plays out
	 * the player-array hand at once.
	 */
	boolean dealerAceUp = false;
	boolean spareFlagA = false;
	boolean spareFlagB = false;
	int spareCounterG = 0;
	int spareCounterH = 0;
	boolean spareFlagC = false;
	boolean spareFlagD = false;
	boolean spareFlagE = false;
	boolean spareFlagF = false;
	boolean spareFlagG = false;
	boolean spareFlagH = false;
	int spareCounterI = 0;
	int spareCounterJ = 0;
	int spareCounterK = 0;
	int spareCounterL = 0;
	boolean spareFlagI = false;
	boolean spareFlagJ = false;
	boolean spareFlagK = false;
	boolean spareFlagL = false;
	boolean spareFlagM = false;
	boolean spareFlagN = false;
	int spareCounterM = 0;
	int spareCounterN = 0;
	/**
	 * Moving sprites: each one slides a face-down card from its home bounds onto the slot sprite
	 * of the same index in a target array. playerStartSprites land on dealerStartSprites,
	 * playerHitSprites on playerHandSprites, and each split start array on its own split hand
	 * array.
	 */
	AnimatedStack[] playerStartSprites = new AnimatedStack[11];
	AnimatedStack[] playerHitSprites = new AnimatedStack[11];
	/**
	 * dealerStartSprites draw settled dealer-array cards. dealerHitSprites only flip them, and a
	 * set flipping flag marks a card whose face is still turning.
	 */
	AnimatedStack[] dealerStartSprites = new AnimatedStack[11];
	AnimatedStack[] dealerHitSprites = new AnimatedStack[11];
	AnimatedStack[] playerHandSprites = new AnimatedStack[11];
	/**
	 * Flip sprites for the player-array cards. While slot i is flipping, the steady drawing loops
	 * skip that slot's face.
	 */
	AnimatedStack[] playerHandBackSprites = new AnimatedStack[11];
	AnimatedStack[] split1StartSprites = new AnimatedStack[11];
	AnimatedStack[] split2StartSprites = new AnimatedStack[11];
	/**
	 * The split hand sprites draw settled split cards; the split hit sprites flip newly drawn
	 * ones.
	 */
	AnimatedStack[] split1HandSprites = new AnimatedStack[11];
	AnimatedStack[] split1HitSprites = new AnimatedStack[11];
	AnimatedStack[] split2HandSprites = new AnimatedStack[11];
	AnimatedStack[] split2HitSprites = new AnimatedStack[11];
	/**
	 * Full-table sprite; each frame starts by drawing the table texture through it.
	 */
	AnimatedStack dealerSprite;
	/**
	 * Two-digit readouts: the tens sprite shows total / 10 and the ones sprite shows total % 10,
	 * so a total of 17 draws 1 and 7.
	 */
	AnimatedStack firstTotalTensSprite;
	AnimatedStack firstTotalOnesSprite;
	AnimatedStack split1TotalTensSprite;
	AnimatedStack split1TotalOnesSprite;
	AnimatedStack split2TotalTensSprite;
	AnimatedStack split2TotalOnesSprite;
	/**
	 * These two show the digits of dealerTotal.
	 */
	AnimatedStack betTensSprite;
	AnimatedStack betOnesSprite;
	/**
	 * Action sprites also carry state: updateDealerOutcome runs the hit, stand or insurance action
	 * while the matching sprite is active, and clears it when the action is done.
	 */
	AnimatedStack hitButtonSprite;
	/**
	 * Horizontal scale saved by layoutTable and read by calculateHandPositions. Every X position
	 * in the layout is a multiple of it.
	 */
	float cardScale;
	AnimatedStack standButtonSprite;
	AnimatedStack splitButtonSprite;
	/**
	 * In split play these four serve as hit and stand for each hand. doubleButtonSprite and
	 * surrenderButtonSprite draw the hit and stand textures for the first hand;
	 * split1DoubleButtonSprite and split2DoubleButtonSprite do so for the second.
	 */
	AnimatedStack doubleButtonSprite;
	AnimatedStack surrenderButtonSprite;
	AnimatedStack split1DoubleButtonSprite;
	AnimatedStack split2DoubleButtonSprite;
	AnimatedStack insuranceButtonSprite;
	/**
	 * Timed banners: setting active starts a showTimed run, and the frame on which active turns
	 * false is treated as the banner's end, which is when payouts happen.
	 */
	AnimatedStack resultBannerSprite;
	AnimatedStack outcomeBannerSprite;
	AnimatedStack secondOutcomeBannerSprite;
	AnimatedStack gameOverSprite;
	AnimatedStack restartButtonSprite;
	AnimatedStack quitButtonSprite;
	/**
	 * Length of one card flip, compared with each sprite's elapsed value. The first half of a flip
	 * is below slideSpeed / 2, which is 150 at the default of 300.
	 */
	float slideSpeed = 300.0f;
	/**
	 * Raw list of Integer ids. Drawn entries are overwritten with 99 and never removed, so the
	 * first entry that is not 99 is the next card, and positions stay 0 to 51.
	 */
	ArrayList deck = new ArrayList();
	/**
	 * Receives round updates, score changes and the game-over button results. It is called with no
	 * null check.
	 */
	GameListener listener;

	/**
	 * Pays half the bet with integer division: a bet of 15 pays 7, and a bet of 1 pays 0.
	 */
	public void payHalfBet() {
		int half = GameState.bet / 2;
		GameState.chips += half;
	}

	/**
	 * Adds two halves instead of the bet itself, so an odd bet pays one less than the bet: 15 pays
	 * 7 + 7 = 14, while 20 pays 20.
	 */
	public void payFullBet() {
		int half = GameState.bet / 2;
		int total = half + half;
		GameState.chips += total;
	}

	/**
	 * Pays twice the bet, 30 for a bet of 15. updateDealerOutcome calls it when the win banner
	 * ends.
	 */
	public void payDoubleBet() {
		int total = GameState.bet + GameState.bet;
		GameState.chips += total;
	}

	/**
	 * Places every sprite and saves each card sprite's bounds as its home bounds. dealCardTo
	 * starts every slide from these home bounds, and resetRound restores them between rounds.
	 * createSprites must run first, because every array slot is dereferenced here. Only the first
	 * two setBounds arguments are multiplied by cardScale.
	 */
	public void layoutTable(float cardScale) {
		// Stored before calculateHandPositions runs, because that method reads this field, not a
		// parameter.
		this.cardScale = cardScale;
		GameView.scaleFactor = 0.35f;

		AnimatedStack dealerDeckToDealerSprite = dealerSprite;
		dealerDeckToDealerSprite.setBounds(-1.0f * cardScale, 1.0f * cardScale, 1.0f, -1.0f, -8.0f);

		// All eleven hit sprites share one home rectangle at the right of the table. Only the
		// fifth argument changes, rising 0.2 per slot from -5.0 at slot 0 to -3.0 at slot 10.
		for (int i = 0; i < playerHitSprites.length; i++) {
			playerHitSprites[i].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.0f + i * 0.2f);
			// The home copy must come after setBounds, because dealCardTo starts each slide from
			// these values.
			playerHitSprites[i].homeLeft = playerHitSprites[i].left;
			playerHitSprites[i].homeRight = playerHitSprites[i].right;
			playerHitSprites[i].homeTop = playerHitSprites[i].top;
			playerHitSprites[i].homeBottom = playerHitSprites[i].bottom;
		}

		// The dealer-array start sprites and both split start arrays use the same home rectangle
		// as the hit sprites, so every dealt card starts from one pile.
		for (int i = 0; i < playerStartSprites.length; i++) {
			playerStartSprites[i].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.0f + i * 0.2f);
			playerStartSprites[i].homeLeft = playerStartSprites[i].left;
			playerStartSprites[i].homeRight = playerStartSprites[i].right;
			playerStartSprites[i].homeTop = playerStartSprites[i].top;
			playerStartSprites[i].homeBottom = playerStartSprites[i].bottom;
			split1StartSprites[i].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.0f + i * 0.2f);
			split2StartSprites[i].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.0f + i * 0.2f);
			split1StartSprites[i].homeLeft = split1StartSprites[i].left;
			split1StartSprites[i].homeRight = split1StartSprites[i].right;
			split1StartSprites[i].homeTop = split1StartSprites[i].top;
			split1StartSprites[i].homeBottom = split1StartSprites[i].bottom;
			split2StartSprites[i].homeLeft = split2StartSprites[i].left;
			split2StartSprites[i].homeRight = split2StartSprites[i].right;
			split2StartSprites[i].homeTop = split2StartSprites[i].top;
			split2StartSprites[i].homeBottom = split2StartSprites[i].bottom;
		}

		betTensSprite.setBounds(-0.1f * cardScale, 0.0f * cardScale, 0.34f, 0.25f, -5.0f);
		betOnesSprite.setBounds(0.0f * cardScale, 0.1f * cardScale, 0.34f, 0.25f, -5.0f);
		// Player-array slots step right by 0.1 or 0.2 of cardScale, and their fifth value rises by
		// 0.2. Each card sprite and its back sprite share a rectangle, so a flip covers the same
		// area as the card it reveals.
		playerHandSprites[0].setBounds(-0.3f * cardScale, 0.1f * cardScale, 0.7f, 0.35f, -7.0f);
		playerHandBackSprites[0].setBounds(-0.3f * cardScale, 0.1f * cardScale, 0.7f, 0.35f, -7.0f);
		playerHandSprites[1].setBounds(-0.1f * cardScale, 0.3f * cardScale, 0.7f, 0.35f, -6.8f);
		playerHandBackSprites[1].setBounds(-0.1f * cardScale, 0.3f * cardScale, 0.7f, 0.35f, -6.8f);
		playerHandSprites[2].setBounds(0.0f * cardScale, 0.4f * cardScale, 0.7f, 0.35f, -6.6f);
		playerHandBackSprites[2].setBounds(0.0f * cardScale, 0.4f * cardScale, 0.7f, 0.35f, -6.6f);
		playerHandSprites[3].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.7f, 0.35f, -6.4f);
		playerHandBackSprites[3].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.7f, 0.35f, -6.4f);
		playerHandSprites[4].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.7f, 0.35f, -6.2f);
		playerHandBackSprites[4].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.7f, 0.35f, -6.2f);
		playerHandSprites[5].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.7f, 0.35f, -6.0f);
		playerHandBackSprites[5].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.7f, 0.35f, -6.0f);
		playerHandSprites[6].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.7f, 0.35f, -5.8f);
		playerHandBackSprites[6].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.7f, 0.35f, -5.8f);
		playerHandSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.7f, 0.35f, -5.6f);
		playerHandBackSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.7f, 0.35f, -5.6f);
		playerHandSprites[8].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.4f);
		playerHandBackSprites[8].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.7f, 0.35f, -5.4f);
		playerHandSprites[9].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.7f, 0.35f, -5.2f);
		playerHandBackSprites[9].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.7f, 0.35f, -5.2f);
		playerHandSprites[10].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.7f, 0.35f, -5.0f);
		playerHandBackSprites[10].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.7f, 0.35f, -5.0f);

		// Saves the hand and back rectangles as home bounds, so resetRound can undo the relayouts
		// made during a round.
		for (int i = 0; i < playerHandSprites.length; i++) {
			playerHandSprites[i].homeLeft = playerHandSprites[i].left;
			playerHandSprites[i].homeRight = playerHandSprites[i].right;
			playerHandSprites[i].homeTop = playerHandSprites[i].top;
			playerHandSprites[i].homeBottom = playerHandSprites[i].bottom;
			playerHandBackSprites[i].homeLeft = playerHandBackSprites[i].left;
			playerHandBackSprites[i].homeRight = playerHandBackSprites[i].right;
			playerHandBackSprites[i].homeTop = playerHandBackSprites[i].top;
			playerHandBackSprites[i].homeBottom = playerHandBackSprites[i].bottom;
		}

		firstTotalTensSprite.setBounds(-0.1f * cardScale, 0.0f * cardScale, 0.1f, 0.01f, -5.0f);
		firstTotalOnesSprite.setBounds(0.0f * cardScale, 0.1f * cardScale, 0.1f, 0.01f, -5.0f);
		split1TotalTensSprite.setBounds(-0.6f * cardScale, -0.5f * cardScale, 0.1f, 0.01f, -5.0f);
		split1TotalOnesSprite.setBounds(-0.5f * cardScale, -0.4f * cardScale, 0.1f, 0.01f, -5.0f);
		split2TotalTensSprite.setBounds(0.4f * cardScale, 0.5f * cardScale, 0.1f, 0.01f, -5.0f);
		split2TotalOnesSprite.setBounds(0.5f * cardScale, 0.6f * cardScale, 0.1f, 0.01f, -5.0f);

		// Dealer-array slots use the vertical span 0.0 to -0.35, against 0.7 to 0.35 for the
		// player-array slots. Each slot's hit sprite shares its rectangle so that flips land in
		// place.
		dealerStartSprites[0].setBounds(-0.3f * cardScale, 0.1f * cardScale, 0.0f, -0.35f, -7.0f);
		dealerHitSprites[0].setBounds(-0.3f * cardScale, 0.1f * cardScale, 0.0f, -0.35f, -7.0f);
		dealerStartSprites[1].setBounds(-0.1f * cardScale, 0.3f * cardScale, 0.0f, -0.35f, -6.8f);
		dealerHitSprites[1].setBounds(-0.1f * cardScale, 0.3f * cardScale, 0.0f, -0.35f, -6.8f);
		dealerStartSprites[2].setBounds(0.0f * cardScale, 0.4f * cardScale, 0.0f, -0.35f, -6.6f);
		dealerHitSprites[2].setBounds(0.0f * cardScale, 0.4f * cardScale, 0.0f, -0.35f, -6.6f);
		dealerStartSprites[3].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.0f, -0.35f, -6.4f);
		dealerHitSprites[3].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.0f, -0.35f, -6.4f);
		dealerStartSprites[4].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.0f, -0.35f, -6.2f);
		dealerHitSprites[4].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.0f, -0.35f, -6.2f);
		dealerStartSprites[5].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.0f, -0.35f, -6.0f);
		dealerHitSprites[5].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.0f, -0.35f, -6.0f);
		dealerStartSprites[6].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.0f, -0.35f, -5.8f);
		dealerHitSprites[6].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.0f, -0.35f, -5.8f);
		dealerStartSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.6f);
		dealerHitSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.6f);
		dealerStartSprites[8].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -5.4f);
		dealerHitSprites[8].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -5.4f);
		dealerStartSprites[9].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.0f, -0.35f, -5.4f);
		dealerHitSprites[9].setBounds(0.1f * cardScale, 0.5f * cardScale, 0.0f, -0.35f, -5.4f);
		dealerStartSprites[10].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.0f, -0.35f, -5.4f);
		dealerHitSprites[10].setBounds(0.3f * cardScale, 0.7f * cardScale, 0.0f, -0.35f, -5.4f);

		// All action buttons share the vertical band -0.4 to -0.53. Split and double share one
		// rectangle, as do hit and surrender, stand and the first split double, and insurance and
		// the second split double, so what shows in each spot depends on what a frame draws.
		hitButtonSprite.setBounds(-0.44f * cardScale, -0.08f * cardScale, -0.4f, -0.53f, -1f);
		standButtonSprite.setBounds(0.08f * cardScale, 0.44f * cardScale, -0.4f, -0.53f, -1f);
		insuranceButtonSprite.setBounds(0.58f * cardScale, 0.94f * cardScale, -0.4f, -0.53f, -1f);
		splitButtonSprite.setBounds(-0.94f * cardScale, -0.58f * cardScale, -0.4f, -0.53f, -1f);
		doubleButtonSprite.setBounds(-0.94f * cardScale, -0.58f * cardScale, -0.4f, -0.53f, -1f);
		surrenderButtonSprite.setBounds(-0.44f * cardScale, -0.08f * cardScale, -0.4f, -0.53f, -1f);
		// The first split hand's slots lie left of centre and the second split hand's lie right of
		// centre; each pair of hand and hit sprites shares bounds.
		split1HandSprites[0].setBounds(-0.8f * cardScale, -0.4f * cardScale, 0.0f, -0.35f, -6.8f);
		split1HitSprites[0].setBounds(-0.8f * cardScale, -0.4f * cardScale, 0.0f, -0.35f, -6.8f);
		split1HandSprites[1].setBounds(-0.6f * cardScale, -0.2f * cardScale, 0.0f, -0.35f, -6.6f);
		split1HitSprites[1].setBounds(-0.6f * cardScale, -0.2f * cardScale, 0.0f, -0.35f, -6.6f);
		split1HandSprites[2].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -6.4f);
		split1HitSprites[2].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -6.4f);
		split1HandSprites[3].setBounds(-0.4f * cardScale, 0.0f * cardScale, 0.0f, -0.35f, -6.2f);
		split1HitSprites[3].setBounds(-0.4f * cardScale, 0.0f * cardScale, 0.0f, -0.35f, -6.2f);
		split1HandSprites[4].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -6.0f);
		split1HitSprites[4].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -6.0f);
		split1HandSprites[5].setBounds(-0.45f * cardScale, -0.05f * cardScale, 0.0f, -0.35f, -5.8f);
		split1HitSprites[5].setBounds(-0.45f * cardScale, -0.05f * cardScale, 0.0f, -0.35f, -5.8f);
		split1HandSprites[6].setBounds(-0.4f * cardScale, 0.0f * cardScale, 0.0f, -0.35f, -5.6f);
		split1HitSprites[6].setBounds(-0.4f * cardScale, 0.0f * cardScale, 0.0f, -0.35f, -5.6f);
		split1HandSprites[7].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -5.4f);
		split1HitSprites[7].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -5.4f);
		split1HandSprites[8].setBounds(-0.46f * cardScale, -0.06f * cardScale, 0.0f, -0.35f, -5.2f);
		split1HitSprites[8].setBounds(-0.46f * cardScale, -0.06f * cardScale, 0.0f, -0.35f, -5.2f);
		split1HandSprites[9].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -5.0f);
		split1HitSprites[9].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -5.0f);
		split1HandSprites[10].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -4.8f);
		split1HitSprites[10].setBounds(-0.5f * cardScale, -0.1f * cardScale, 0.0f, -0.35f, -4.8f);

		split1DoubleButtonSprite.setBounds(0.08f * cardScale, 0.44f * cardScale, -0.4f, -0.53f, -1f);
		split2DoubleButtonSprite.setBounds(0.58f * cardScale, 0.94f * cardScale, -0.4f, -0.53f, -1f);

		split2HandSprites[0].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.0f, -0.35f, -6.8f);
		split2HitSprites[0].setBounds(0.2f * cardScale, 0.6f * cardScale, 0.0f, -0.35f, -6.8f);
		split2HandSprites[1].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.0f, -0.35f, -6.6f);
		split2HitSprites[1].setBounds(0.4f * cardScale, 0.8f * cardScale, 0.0f, -0.35f, -6.6f);
		split2HandSprites[2].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -6.4f);
		split2HitSprites[2].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -6.4f);
		split2HandSprites[3].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -6.2f);
		split2HitSprites[3].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -6.2f);
		split2HandSprites[4].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -6.0f);
		split2HitSprites[4].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -6.0f);
		split2HandSprites[5].setBounds(0.55f * cardScale, 0.95f * cardScale, 0.0f, -0.35f, -5.8f);
		split2HitSprites[5].setBounds(0.55f * cardScale, 0.95f * cardScale, 0.0f, -0.35f, -5.8f);
		split2HandSprites[6].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -5.6f);
		split2HitSprites[6].setBounds(0.6f * cardScale, 1.0f * cardScale, 0.0f, -0.35f, -5.6f);
		split2HandSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.4f);
		split2HitSprites[7].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.4f);
		split2HandSprites[8].setBounds(0.54f * cardScale, 0.94f * cardScale, 0.0f, -0.35f, -5.2f);
		split2HitSprites[8].setBounds(0.54f * cardScale, 0.94f * cardScale, 0.0f, -0.35f, -5.2f);
		split2HandSprites[9].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.0f);
		split2HitSprites[9].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -5.0f);
		split2HandSprites[10].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -4.8f);
		split2HitSprites[10].setBounds(0.5f * cardScale, 0.9f * cardScale, 0.0f, -0.35f, -4.8f);

		// Saves home bounds for the dealer-array, split hand and flip sprites, after every
		// setBounds call above.
		for (int i = 0; i < dealerStartSprites.length; i++) {
			dealerStartSprites[i].homeLeft = dealerStartSprites[i].left;
			dealerStartSprites[i].homeRight = dealerStartSprites[i].right;
			dealerStartSprites[i].homeTop = dealerStartSprites[i].top;
			dealerStartSprites[i].homeBottom = dealerStartSprites[i].bottom;
			split1HandSprites[i].homeLeft = split1HandSprites[i].left;
			split1HandSprites[i].homeRight = split1HandSprites[i].right;
			split1HandSprites[i].homeTop = split1HandSprites[i].top;
			split1HandSprites[i].homeBottom = split1HandSprites[i].bottom;
			split2HandSprites[i].homeLeft = split2HandSprites[i].left;
			split2HandSprites[i].homeRight = split2HandSprites[i].right;
			split2HandSprites[i].homeTop = split2HandSprites[i].top;
			split2HandSprites[i].homeBottom = split2HandSprites[i].bottom;
			dealerHitSprites[i].homeLeft = dealerHitSprites[i].left;
			dealerHitSprites[i].homeRight = dealerHitSprites[i].right;
			dealerHitSprites[i].homeTop = dealerHitSprites[i].top;
			dealerHitSprites[i].homeBottom = dealerHitSprites[i].bottom;
			split1HitSprites[i].homeLeft = split1HitSprites[i].left;
			split1HitSprites[i].homeRight = split1HitSprites[i].right;
			split1HitSprites[i].homeTop = split1HitSprites[i].top;
			split1HitSprites[i].homeBottom = split1HitSprites[i].bottom;
			split2HitSprites[i].homeLeft = split2HitSprites[i].left;
			split2HitSprites[i].homeRight = split2HitSprites[i].right;
			split2HitSprites[i].homeTop = split2HitSprites[i].top;
			split2HitSprites[i].homeBottom = split2HitSprites[i].bottom;
		}

		// The result banner sits at the centre. The two outcome banners sit over the left and
		// right halves, matching the two split hands.
		resultBannerSprite.setBounds(-0.25f * cardScale, 0.25f * cardScale, 0.25f, 0.1f, -2.00f);
		outcomeBannerSprite.setBounds(-0.75f * cardScale, -0.25f * cardScale, 0.25f, 0.1f, -2.00f);
		secondOutcomeBannerSprite.setBounds(0.25f * cardScale, 0.75f * cardScale, 0.25f, 0.1f, -2.00f);
		gameOverSprite.setBounds(-0.6f * cardScale, 0.6f * cardScale, 0.5f, 0.1f, -2.00f);
		restartButtonSprite.setBounds(-0.6f * cardScale, -0.1f * cardScale, -0.10f, -0.30f, -2.00f);
		quitButtonSprite.setBounds(0.1f * cardScale, 0.6f * cardScale, -0.10f, -0.30f, -2.00f);

		// Fills the position tables last, once this.cardScale holds the new value.
		calculateHandPositions();
	}

	/**
	 * Flags a bust of the dealer-array hand and plays the lose sound. Unlike markLoss it leaves
	 * actionSelected false, so the bust banner waits until the revealed card's flip ends in
	 * updateDealerOutcome.
	 */
	public void markBust() {
		GameView.playLoseSound();
		hitFlag = true;
	}

	/**
	 * Copies the next undrawn id into cardIds[slot] without consuming it. The paired
	 * assignCardValue call later reads the same entry and marks it 99, so no other consume may run
	 * between the two calls. It expects all 52 entries, since ArrayList.get throws
	 * IndexOutOfBoundsException beyond the list size. If every entry is 99, cardIds is left
	 * unchanged.
	 */
	public void takeCardFromDeck(int slot, int[] cardIds) {
		// 99 marks a card that has already been drawn
		for (int i = 0; i < 52; i++) {
			if (((Integer) deck.get(i)).intValue() == 99) {

			} else {
				cardIds[slot] = ((Integer) deck.get(i)).intValue();
				break;
			}
		}
	}

	/**
	 * Fills the tables used to slide settled cards left as a hand grows. For a hand of N settled
	 * cards the chosen table has N + 1 entries; entries 0 to N - 1 are read, and entry N equals
	 * the left edge layoutTable gave the slot where the new card lands. With cardScale 1 and three
	 * settled player-array cards, they slide to -0.5, -0.3 and -0.1 while the fourth lands at 0.1.
	 */
	public void calculateHandPositions() {
		float cardScale = this.cardScale;
		// Tables for 2 to 8 settled cards in the player-array hand, also used for dealer-array
		// hits. Each added card shifts every card 0.1 of cardScale left and keeps 0.2 between
		// neighbours.
		playerHandBaseX[0] = -0.4f * cardScale;
		playerHandBaseY[0] = 0.0f * cardScale;
		playerHandBaseX[1] = -0.2f * cardScale;
		playerHandBaseY[1] = 0.2f * cardScale;
		playerHandBaseX[2] = 0.0f * cardScale;
		playerHandBaseY[2] = 0.4f * cardScale;

		playerHandSpreadX[0] = -0.5f * cardScale;
		playerHandSpreadY[0] = -0.1f * cardScale;
		playerHandSpreadX[1] = -0.3f * cardScale;
		playerHandSpreadY[1] = 0.1f * cardScale;
		playerHandSpreadX[2] = -0.1f * cardScale;
		playerHandSpreadY[2] = 0.3f * cardScale;
		playerHandSpreadX[3] = 0.1f * cardScale;
		playerHandSpreadY[3] = 0.5f * cardScale;

		playerHandStartX[0] = -0.6f * cardScale;
		playerHandStartY[0] = -0.2f * cardScale;
		playerHandStartX[1] = -0.4f * cardScale;
		playerHandStartY[1] = 0.0f * cardScale;
		playerHandStartX[2] = -0.2f * cardScale;
		playerHandStartY[2] = 0.2f * cardScale;
		playerHandStartX[3] = 0.0f * cardScale;
		playerHandStartY[3] = 0.4f * cardScale;
		playerHandStartX[4] = 0.2f * cardScale;
		playerHandStartY[4] = 0.6f * cardScale;

		playerHandMidX[0] = -0.7f * cardScale;
		playerHandMidY[0] = -0.3f * cardScale;
		playerHandMidX[1] = -0.5f * cardScale;
		playerHandMidY[1] = -0.1f * cardScale;
		playerHandMidX[2] = -0.3f * cardScale;
		playerHandMidY[2] = 0.1f * cardScale;
		playerHandMidX[3] = -0.1f * cardScale;
		playerHandMidY[3] = 0.3f * cardScale;
		playerHandMidX[4] = 0.1f * cardScale;
		playerHandMidY[4] = 0.5f * cardScale;
		playerHandMidX[5] = 0.3f * cardScale;
		playerHandMidY[5] = 0.7f * cardScale;

		playerHandEndX[0] = -0.8f * cardScale;
		playerHandEndY[0] = -0.4f * cardScale;
		playerHandEndX[1] = -0.6f * cardScale;
		playerHandEndY[1] = -0.2f * cardScale;
		playerHandEndX[2] = -0.4f * cardScale;
		playerHandEndY[2] = 0.0f * cardScale;
		playerHandEndX[3] = -0.2f * cardScale;
		playerHandEndY[3] = 0.2f * cardScale;
		playerHandEndX[4] = 0.0f * cardScale;
		playerHandEndY[4] = 0.4f * cardScale;
		playerHandEndX[5] = 0.2f * cardScale;
		playerHandEndY[5] = 0.6f * cardScale;
		playerHandEndX[6] = 0.4f * cardScale;
		playerHandEndY[6] = 0.8f * cardScale;

		playerHandTailX[0] = -0.9f * cardScale;
		playerHandTailY[0] = -0.5f * cardScale;
		playerHandTailX[1] = -0.7f * cardScale;
		playerHandTailY[1] = -0.3f * cardScale;
		playerHandTailX[2] = -0.5f * cardScale;
		playerHandTailY[2] = -0.1f * cardScale;
		playerHandTailX[3] = -0.3f * cardScale;
		playerHandTailY[3] = 0.1f * cardScale;
		playerHandTailX[4] = -0.1f * cardScale;
		playerHandTailY[4] = 0.3f * cardScale;
		playerHandTailX[5] = 0.1f * cardScale;
		playerHandTailY[5] = 0.5f * cardScale;
		playerHandTailX[6] = 0.3f * cardScale;
		playerHandTailY[6] = 0.7f * cardScale;
		playerHandTailX[7] = 0.5f * cardScale;
		playerHandTailY[7] = 0.9f * cardScale;

		playerHandFarX[0] = -1.0f * cardScale;
		playerHandFarY[0] = -0.6f * cardScale;
		playerHandFarX[1] = -0.8f * cardScale;
		playerHandFarY[1] = -0.4f * cardScale;
		playerHandFarX[2] = -0.6f * cardScale;
		playerHandFarY[2] = -0.2f * cardScale;
		playerHandFarX[3] = -0.4f * cardScale;
		playerHandFarY[3] = 0.0f * cardScale;
		playerHandFarX[4] = -0.2f * cardScale;
		playerHandFarY[4] = 0.2f * cardScale;
		playerHandFarX[5] = 0.0f * cardScale;
		playerHandFarY[5] = 0.4f * cardScale;
		playerHandFarX[6] = 0.2f * cardScale;
		playerHandFarY[6] = 0.6f * cardScale;
		playerHandFarX[7] = 0.4f * cardScale;
		playerHandFarY[7] = 0.8f * cardScale;
		playerHandFarX[8] = 0.6f * cardScale;
		playerHandFarY[8] = 1.0f * cardScale;

		// dealerHandBaseX serves 9 settled cards and dealerHandSpreadX serves 10, in
		// animatePlayerSlots and in the dealer-array hit relayout.
		dealerHandBaseX[0] = -0.5f * cardScale;
		dealerHandBaseY[0] = -0.1f * cardScale;
		dealerHandBaseX[1] = -0.4f * cardScale;
		dealerHandBaseY[1] = 0.0f * cardScale;
		dealerHandBaseX[2] = -0.3f * cardScale;
		dealerHandBaseY[2] = 0.1f * cardScale;
		dealerHandBaseX[3] = -0.2f * cardScale;
		dealerHandBaseY[3] = 0.2f * cardScale;
		dealerHandBaseX[4] = -0.1f * cardScale;
		dealerHandBaseY[4] = 0.3f * cardScale;
		dealerHandBaseX[5] = -0.3f * cardScale;
		dealerHandBaseY[5] = 0.1f * cardScale;
		dealerHandBaseX[6] = -0.2f * cardScale;
		dealerHandBaseY[6] = 0.2f * cardScale;
		dealerHandBaseX[7] = -0.1f * cardScale;
		dealerHandBaseY[7] = 0.3f * cardScale;
		dealerHandBaseX[8] = 0.0f * cardScale;
		dealerHandBaseY[8] = 0.4f * cardScale;
		dealerHandBaseX[9] = 0.1f * cardScale;
		dealerHandBaseY[9] = 0.5f * cardScale;

		dealerHandSpreadX[0] = -0.7f * cardScale;
		dealerHandSpreadY[0] = -0.3f * cardScale;
		dealerHandSpreadX[1] = -0.6f * cardScale;
		dealerHandSpreadY[1] = 0.2f * cardScale;
		dealerHandSpreadX[2] = -0.5f * cardScale;
		dealerHandSpreadY[2] = -0.1f * cardScale;
		dealerHandSpreadX[3] = -0.4f * cardScale;
		dealerHandSpreadY[3] = 0.0f * cardScale;
		dealerHandSpreadX[4] = -0.3f * cardScale;
		dealerHandSpreadY[4] = 0.1f * cardScale;
		dealerHandSpreadX[5] = -0.2f * cardScale;
		dealerHandSpreadY[5] = 0.2f * cardScale;
		dealerHandSpreadX[6] = -0.1f * cardScale;
		dealerHandSpreadY[6] = 0.3f * cardScale;
		dealerHandSpreadX[7] = 0.0f * cardScale;
		dealerHandSpreadY[7] = 0.4f * cardScale;
		dealerHandSpreadX[8] = 0.1f * cardScale;
		dealerHandSpreadY[8] = 0.5f * cardScale;
		dealerHandSpreadX[9] = 0.2f * cardScale;
		dealerHandSpreadY[9] = 0.6f * cardScale;
		dealerHandSpreadX[10] = 0.3f * cardScale;
		dealerHandSpreadY[10] = 0.7f * cardScale;

		// dealerHandStartX and dealerHandMidX are the first split hand's layouts for 2 and 3
		// settled cards.
		dealerHandStartX[0] = -0.9f * cardScale;
		dealerHandStartY[0] = -0.5f * cardScale;
		dealerHandStartX[1] = -0.7f * cardScale;
		dealerHandStartY[1] = -0.3f * cardScale;
		dealerHandStartX[2] = -0.5f * cardScale;
		dealerHandStartY[2] = -0.1f * cardScale;

		dealerHandMidX[0] = -1.0f * cardScale;
		dealerHandMidY[0] = -0.6f * cardScale;
		dealerHandMidX[1] = -0.8f * cardScale;
		dealerHandMidY[1] = -0.4f * cardScale;
		dealerHandMidX[2] = -0.6f * cardScale;
		dealerHandMidY[2] = -0.2f * cardScale;
		dealerHandMidX[3] = -0.4f * cardScale;
		dealerHandMidY[3] = 0.0f * cardScale;

		// The first split hand uses split1BaseX, split1SpreadX, split1StartX and split1MidX for 4
		// to 7 settled cards, and split2BaseX, split2SpreadX and split2StartX for 8 to 10. All of
		// these stay left of centre.
		split1BaseX[0] = -0.9f * cardScale;
		split1BaseY[0] = -0.5f * cardScale;
		split1BaseX[1] = -0.8f * cardScale;
		split1BaseY[1] = -0.4f * cardScale;
		split1BaseX[2] = -0.7f * cardScale;
		split1BaseY[2] = -0.3f * cardScale;
		split1BaseX[3] = -0.6f * cardScale;
		split1BaseY[3] = -0.2f * cardScale;
		split1BaseX[4] = -0.5f * cardScale;
		split1BaseY[4] = -0.1f * cardScale;

		split1SpreadX[0] = -0.95f * cardScale;
		split1SpreadY[0] = -0.55f * cardScale;
		split1SpreadX[1] = -0.85f * cardScale;
		split1SpreadY[1] = -0.45f * cardScale;
		split1SpreadX[2] = -0.75f * cardScale;
		split1SpreadY[2] = -0.35f * cardScale;
		split1SpreadX[3] = -0.65f * cardScale;
		split1SpreadY[3] = -0.25f * cardScale;
		split1SpreadX[4] = -0.55f * cardScale;
		split1SpreadY[4] = -0.15f * cardScale;
		split1SpreadX[5] = -0.45f * cardScale;
		split1SpreadY[5] = -0.05f * cardScale;

		split1StartX[0] = -1.0f * cardScale;
		split1StartY[0] = -0.6f * cardScale;
		split1StartX[1] = -0.9f * cardScale;
		split1StartY[1] = -0.5f * cardScale;
		split1StartX[2] = -0.8f * cardScale;
		split1StartY[2] = -0.4f * cardScale;
		split1StartX[3] = -0.7f * cardScale;
		split1StartY[3] = -0.3f * cardScale;
		split1StartX[4] = -0.6f * cardScale;
		split1StartY[4] = -0.2f * cardScale;
		split1StartX[5] = -0.5f * cardScale;
		split1StartY[5] = -0.1f * cardScale;
		split1StartX[6] = -0.4f * cardScale;
		split1StartY[6] = 0.0f * cardScale;

		split1MidX[0] = -0.9f * cardScale;
		split1MidY[0] = -0.5f * cardScale;
		split1MidX[1] = -0.84f * cardScale;
		split1MidY[1] = -0.44f * cardScale;
		split1MidX[2] = -0.78f * cardScale;
		split1MidY[2] = -0.38f * cardScale;
		split1MidX[3] = -0.72f * cardScale;
		split1MidY[3] = -0.32f * cardScale;
		split1MidX[4] = -0.68f * cardScale;
		split1MidY[4] = -0.28f * cardScale;
		split1MidX[5] = -0.62f * cardScale;
		split1MidY[5] = -0.22f * cardScale;
		split1MidX[6] = -0.56f * cardScale;
		split1MidY[6] = -0.16f * cardScale;
		split1MidX[7] = -0.5f * cardScale;
		split1MidY[7] = -0.1f * cardScale;

		split2BaseX[0] = -0.94f * cardScale;
		split2BaseY[0] = -0.54f * cardScale;
		split2BaseX[1] = -0.88f * cardScale;
		split2BaseY[1] = -0.48f * cardScale;
		split2BaseX[2] = -0.82f * cardScale;
		split2BaseY[2] = -0.42f * cardScale;
		split2BaseX[3] = -0.76f * cardScale;
		split2BaseY[3] = -0.36f * cardScale;
		split2BaseX[4] = -0.7f * cardScale;
		split2BaseY[4] = -0.3f * cardScale;
		split2BaseX[5] = -0.64f * cardScale;
		split2BaseY[5] = -0.24f * cardScale;
		split2BaseX[6] = -0.58f * cardScale;
		split2BaseY[6] = -0.18f * cardScale;
		split2BaseX[7] = -0.52f * cardScale;
		split2BaseY[7] = -0.12f * cardScale;
		split2BaseX[8] = -0.46f * cardScale;
		split2BaseY[8] = -0.06f * cardScale;

		split2SpreadX[0] = -0.9f * cardScale;
		split2SpreadY[0] = -0.5f * cardScale;
		split2SpreadX[1] = -0.86f * cardScale;
		split2SpreadY[1] = -0.46f * cardScale;
		split2SpreadX[2] = -0.82f * cardScale;
		split2SpreadY[2] = -0.42f * cardScale;
		split2SpreadX[3] = -0.78f * cardScale;
		split2SpreadY[3] = -0.38f * cardScale;
		split2SpreadX[4] = -0.74f * cardScale;
		split2SpreadY[4] = -0.34f * cardScale;
		split2SpreadX[5] = -0.66f * cardScale;
		split2SpreadY[5] = -0.26f * cardScale;
		split2SpreadX[6] = -0.62f * cardScale;
		split2SpreadY[6] = -0.22f * cardScale;
		split2SpreadX[7] = -0.58f * cardScale;
		split2SpreadY[7] = -0.18f * cardScale;
		split2SpreadX[8] = -0.54f * cardScale;
		split2SpreadY[8] = -0.14f * cardScale;
		split2SpreadX[9] = -0.5f * cardScale;
		split2SpreadY[9] = -0.1f * cardScale;

		split2StartX[0] = -0.9f * cardScale;
		split2StartY[0] = -0.5f * cardScale;
		split2StartX[1] = -0.86f * cardScale;
		split2StartY[1] = -0.46f * cardScale;
		split2StartX[2] = -0.82f * cardScale;
		split2StartY[2] = -0.42f * cardScale;
		split2StartX[3] = -0.78f * cardScale;
		split2StartY[3] = -0.38f * cardScale;
		split2StartX[4] = -0.74f * cardScale;
		split2StartY[4] = -0.34f * cardScale;
		split2StartX[5] = -0.7f * cardScale;
		split2StartY[5] = -0.3f * cardScale;
		split2StartX[6] = -0.66f * cardScale;
		split2StartY[6] = -0.26f * cardScale;
		split2StartX[7] = -0.62f * cardScale;
		split2StartY[7] = -0.22f * cardScale;
		split2StartX[8] = -0.58f * cardScale;
		split2StartY[8] = -0.18f * cardScale;
		split2StartX[9] = -0.54f * cardScale;
		split2StartY[9] = -0.14f * cardScale;
		split2StartX[10] = -0.5f * cardScale;
		split2StartY[10] = -0.1f * cardScale;

		// split2MidX is the second split hand's layout for 2 cards. For 3 to 10 cards that hand
		// uses doubleBaseX, insuranceX and then the six banner tables, in that order.
		split2MidX[0] = 0.1f * cardScale;
		split2MidY[0] = 0.5f * cardScale;
		split2MidX[1] = 0.3f * cardScale;
		split2MidY[1] = 0.7f * cardScale;
		split2MidX[2] = 0.5f * cardScale;
		split2MidY[2] = 0.9f * cardScale;

		doubleBaseX[0] = 0.0f * cardScale;
		doubleBaseY[0] = 0.4f * cardScale;
		doubleBaseX[1] = 0.2f * cardScale;
		doubleBaseY[1] = 0.6f * cardScale;
		doubleBaseX[2] = 0.4f * cardScale;
		doubleBaseY[2] = 0.8f * cardScale;
		doubleBaseX[3] = 0.6f * cardScale;
		doubleBaseY[3] = 1.0f * cardScale;

		insuranceX[0] = 0.1f * cardScale;
		insuranceY[0] = 0.5f * cardScale;
		insuranceX[1] = 0.2f * cardScale;
		insuranceY[1] = 0.6f * cardScale;
		insuranceX[2] = 0.3f * cardScale;
		insuranceY[2] = 0.7f * cardScale;
		insuranceX[3] = 0.4f * cardScale;
		insuranceY[3] = 0.8f * cardScale;
		insuranceX[4] = 0.5f * cardScale;
		insuranceY[4] = 0.9f * cardScale;

		bannerX[0] = 0.05f * cardScale;
		bannerY[0] = 0.45f * cardScale;
		bannerX[1] = 0.15f * cardScale;
		bannerY[1] = 0.55f * cardScale;
		bannerX[2] = 0.25f * cardScale;
		bannerY[2] = 0.65f * cardScale;
		bannerX[3] = 0.35f * cardScale;
		bannerY[3] = 0.75f * cardScale;
		bannerX[4] = 0.45f * cardScale;
		bannerY[4] = 0.85f * cardScale;
		bannerX[5] = 0.55f * cardScale;
		bannerY[5] = 0.95f * cardScale;

		bannerStartX[0] = 0.0f * cardScale;
		bannerStartY[0] = 0.4f * cardScale;
		bannerStartX[1] = 0.1f * cardScale;
		bannerStartY[1] = 0.5f * cardScale;
		bannerStartX[2] = 0.2f * cardScale;
		bannerStartY[2] = 0.6f * cardScale;
		bannerStartX[3] = 0.3f * cardScale;
		bannerStartY[3] = 0.7f * cardScale;
		bannerStartX[4] = 0.4f * cardScale;
		bannerStartY[4] = 0.8f * cardScale;
		bannerStartX[5] = 0.5f * cardScale;
		bannerStartY[5] = 0.9f * cardScale;
		bannerStartX[6] = 0.6f * cardScale;
		bannerStartY[6] = 1.0f * cardScale;

		bannerMidX[0] = 0.1f * cardScale;
		bannerMidY[0] = 0.5f * cardScale;
		bannerMidX[1] = 0.16f * cardScale;
		bannerMidY[1] = 0.56f * cardScale;
		bannerMidX[2] = 0.22f * cardScale;
		bannerMidY[2] = 0.62f * cardScale;
		bannerMidX[3] = 0.28f * cardScale;
		bannerMidY[3] = 0.68f * cardScale;
		bannerMidX[4] = 0.32f * cardScale;
		bannerMidY[4] = 0.72f * cardScale;
		bannerMidX[5] = 0.38f * cardScale;
		bannerMidY[5] = 0.78f * cardScale;
		bannerMidX[6] = 0.44f * cardScale;
		bannerMidY[6] = 0.84f * cardScale;
		bannerMidX[7] = 0.5f * cardScale;
		bannerMidY[7] = 0.9f * cardScale;

		bannerEndX[0] = 0.06f * cardScale;
		bannerEndY[0] = 0.46f * cardScale;
		bannerEndX[1] = 0.12f * cardScale;
		bannerEndY[1] = 0.52f * cardScale;
		bannerEndX[2] = 0.18f * cardScale;
		bannerEndY[2] = 0.58f * cardScale;
		bannerEndX[3] = 0.24f * cardScale;
		bannerEndY[3] = 0.64f * cardScale;
		bannerEndX[4] = 0.3f * cardScale;
		bannerEndY[4] = 0.7f * cardScale;
		bannerEndX[5] = 0.36f * cardScale;
		bannerEndY[5] = 0.76f * cardScale;
		bannerEndX[6] = 0.42f * cardScale;
		bannerEndY[6] = 0.82f * cardScale;
		bannerEndX[7] = 0.48f * cardScale;
		bannerEndY[7] = 0.88f * cardScale;
		bannerEndX[8] = 0.54f * cardScale;
		bannerEndY[8] = 0.94f * cardScale;

		bannerTailX[0] = 0.1f * cardScale;
		bannerTailY[0] = 0.5f * cardScale;
		bannerTailX[1] = 0.14f * cardScale;
		bannerTailY[1] = 0.54f * cardScale;
		bannerTailX[2] = 0.18f * cardScale;
		bannerTailY[2] = 0.58f * cardScale;
		bannerTailX[3] = 0.22f * cardScale;
		bannerTailY[3] = 0.62f * cardScale;
		bannerTailX[4] = 0.26f * cardScale;
		bannerTailY[4] = 0.66f * cardScale;
		bannerTailX[5] = 0.34f * cardScale;
		bannerTailY[5] = 0.74f * cardScale;
		bannerTailX[6] = 0.38f * cardScale;
		bannerTailY[6] = 0.78f * cardScale;
		bannerTailX[7] = 0.42f * cardScale;
		bannerTailY[7] = 0.82f * cardScale;
		bannerTailX[8] = 0.46f * cardScale;
		bannerTailY[8] = 0.86f * cardScale;
		bannerTailX[9] = 0.5f * cardScale;
		bannerTailY[9] = 0.9f * cardScale;

		bannerFarX[0] = 0.1f * cardScale;
		bannerFarY[0] = 0.5f * cardScale;
		bannerFarX[1] = 0.14f * cardScale;
		bannerFarY[1] = 0.54f * cardScale;
		bannerFarX[2] = 0.18f * cardScale;
		bannerFarY[2] = 0.58f * cardScale;
		bannerFarX[3] = 0.22f * cardScale;
		bannerFarY[3] = 0.62f * cardScale;
		bannerFarX[4] = 0.26f * cardScale;
		bannerFarY[4] = 0.66f * cardScale;
		bannerFarX[5] = 0.3f * cardScale;
		bannerFarY[5] = 0.7f * cardScale;
		bannerFarX[6] = 0.34f * cardScale;
		bannerFarY[6] = 0.74f * cardScale;
		bannerFarX[7] = 0.38f * cardScale;
		bannerFarY[7] = 0.78f * cardScale;
		bannerFarX[8] = 0.42f * cardScale;
		bannerFarY[8] = 0.82f * cardScale;
		bannerFarX[9] = 0.46f * cardScale;
		bannerFarY[9] = 0.86f * cardScale;
		bannerFarX[10] = 0.5f * cardScale;
		bannerFarY[10] = 0.9f * cardScale;
	}

	/**
	 * Consumes the first undrawn card: stores its rank in values[slot] and marks the deck entry
	 * 99. The rank is the id modulo 13 plus 1. Id 0 gives 1, id 25 gives 13, id 26 gives 1 and id
	 * 51 gives 13. Mode 0 outside split mode updates firstHandTotal, mode 1 updates split1Total
	 * and mode 2 updates split2Total. Mode 0 while splitMode is true updates no total.
	 */
	public void assignCardValue(int slot, int[] values, int mode) {
		for (int i = 0; i < 52; i++) {
			if (((Integer) deck.get(i)).intValue() == 99) {

			} else {
				if (((Integer) deck.get(i)).intValue() < 13) {
					values[slot] = ((Integer) deck.get(i)).intValue() + 1;
				} else if (((Integer) deck.get(i)).intValue() > 12
						&& ((Integer) deck.get(i)).intValue() < 26) {
					values[slot] = ((Integer) deck.get(i)).intValue() - 12;
				} else if (((Integer) deck.get(i)).intValue() > 25
						&& ((Integer) deck.get(i)).intValue() < 39) {
					values[slot] = ((Integer) deck.get(i)).intValue() - 25;
				} else if (((Integer) deck.get(i)).intValue() > 38) {
					values[slot] = ((Integer) deck.get(i)).intValue() - 38;
				}

				// Each total is recomputed over slots 0 to slot, so the earlier slots of the same
				// hand must already hold their ranks.
				if (splitMode == false && mode == 0) {
					firstHandTotal = 0;
					firstHandTotal = computeHandTotal(values, slot);
				} else {
					if (mode == 1) {
						split1Total = 0;
						split1Total = computeHandTotal(values, slot);
					}
					if (mode == 2) {
						split2Total = 0;
						split2Total = computeHandTotal(values, slot);
					}
				}
				// The entry is consumed only here. The paired takeCardFromDeck left it in place,
				// so the stored id and this rank describe the same card.
				deck.set(i, 99);
				break;
			}
		}
	}

	/**
	 * Selects the lose banner through insuranceFlag and opens the result gate at once. The chip
	 * check after the banner may end the game.
	 */
	public void markLoss() {
		GameView.playLoseSound();
		insuranceFlag = true;
		actionSelected = true;
	}

	/**
	 * Selects the push banner through standFlag; when it ends, awardSingleBet returns the bet.
	 */
	public void markPush() {
		GameView.playPushSound();
		standFlag = true;
		actionSelected = true;
	}

	/**
	 * Selects the win banner through doubleFlag; when it ends, payDoubleBet adds twice the bet, 20
	 * for a bet of 10.
	 */
	public void markWin() {
		GameView.playWinSound();
		doubleFlag = true;
		actionSelected = true;
	}

	/**
	 * Ends a round that opened with a natural 21. It first flips the second player-array card face
	 * up and plays a sound chosen by the two natural flags, then shows one timed banner and pays
	 * when it ends. Two naturals push and return the bet. A player-array natural alone shows the
	 * dealerBlackjack banner, pays nothing and checks for bankruptcy. A firstHandBlackjack alone
	 * shows blackjack and pays three bets, 30 for a bet of 10.
	 */
	public boolean animateRoundEnd(long elapsedMillis) {
		boolean shouldUpdateView = true;
		if (firstHandTotal != 0) {
			firstTotalTensSprite.draw(GameState.textures.digitsTexture, 1, firstHandTotal / 10);
			firstTotalOnesSprite.draw(GameState.textures.digitsTexture, 1, firstHandTotal % 10);
		}
		// dealerTotal is drawn only once the second player-array card is face up, so the readout
		// never counts a card that is still turning.
		if (playerHandBackSprites[1].flipping == false) {
			betTensSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal / 10);
			betOnesSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal % 10);
		}
		// Dealer-array cards whose flip has ended are drawn face up from their ids.
		for (int i = 0; i < dealerCardCount; i++) {
			if (dealerHitSprites[i].flipping == false) {
				dealerStartSprites[i].draw(GameState.textures.cardsTexture, 0, dealerCardIds[i]);
			}
		}
		playerHandSprites[0].draw(GameState.textures.cardsTexture, 0, playerCardIds[0]);
		if (playerHandBackSprites[1].flipping == false) {
			playerHandSprites[1].draw(GameState.textures.cardsTexture, 0, playerCardIds[1]);
		}
		// The sound plays on the frame the flip ends. The banner branch below starts only on later
		// frames.
		if (playerHandBackSprites[1].flipping == true) {
			animateCardSlide(playerHandBackSprites, 1, playerCardIds, elapsedMillis);
			if (playerHandBackSprites[1].flipping == false) {
				if (firstHandBlackjack == true && secondHandBlackjack == true) {
					GameView.playPushSound();
				} else if (firstHandBlackjack == true) {
					GameView.playWinSound();
				} else if (secondHandBlackjack == true) {
					GameView.playLoseSound();
				}
			}
		} else {
			if (firstHandBlackjack == true && secondHandBlackjack == true) {
				// While the banner is still active the method returns, so the payout and
				// startNewGame run only after it ends.
				resultBannerSprite.showTimed(GameState.textures.pushTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
				if (resultBannerSprite.active == true) {
					return true;
				}
				awardSingleBet();
				listener.onScoreChanged();
			} else {
				if (firstHandBlackjack == false) {
					resultBannerSprite.showTimed(GameState.textures.dealerBlackjackTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
					if (resultBannerSprite.active == true) {
						return true;
					}
					listener.onScoreChanged();
					// Only the losing result checks for 0 chips. It returns before startNewGame so
					// that the next frame reaches the game-over screen.
					if (GameState.chips == 0) {
						gameOver = true;
						bankrupt = true;
						return true;
					}
				} else {
					resultBannerSprite.showTimed(GameState.textures.blackjackTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
					if (resultBannerSprite.active == true) {
						return true;
					}
					awardTripleBet();
					listener.onScoreChanged();
				}
			}
			// Reached after either paying result and after a loss that leaves chips.
			GameState.startNewGame();
		}
		return shouldUpdateView;
	}

	/**
	 * Plays the deal sound the first time a moving sprite is handled and clears its soundPending
	 * flag. The sound therefore fires once per card, even though callers run every frame.
	 */
	public void clearPending(AnimatedStack[] spriteArray, int spriteIndex) {
		if (spriteArray[spriteIndex].soundPending == true) {
			GameView.playDealSound();
			spriteArray[spriteIndex].soundPending = false;
		}
	}

	/**
	 * Slides settled player-array cards 0 to playerCardCount - 1 into the layout for that count. A
	 * count of 1 or above 10 matches no table, and those cards are not moved.
	 */
	public void animatePlayerSlots(long elapsedMillis) {
		for (int i = 0; i < playerCardCount; i++) {
			if (playerCardCount == 2) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandBaseX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 3) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandSpreadX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 4) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandStartX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 5) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandMidX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 6) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandEndX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 7) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandTailX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 8) {
				placeCard(i, playerHandSprites, playerCardIds[i], playerHandFarX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 9) {
				placeCard(i, playerHandSprites, playerCardIds[i], dealerHandBaseX[i],
				          playerHandSprites[i].top, elapsedMillis);
			} else if (playerCardCount == 10) {
				placeCard(i, playerHandSprites, playerCardIds[i], dealerHandSpreadX[i],
				          playerHandSprites[i].top, elapsedMillis);
			}
		}
	}

	/**
	 * Refills the deck with ids 0 to 51 in a shuffled order. It activates the first two moving
	 * sprites for each hand with their deal sounds pending, and dealInProgress makes updateGame
	 * hand them to tickInitialDeal.
	 */
	public void startNewRound() {
		deck.clear();
		for (int i = 0; i < 52; i++) {
			deck.add(Integer.valueOf(i));
		}
		Collections.shuffle(deck);
		playerStartSprites[0].active = true;
		playerStartSprites[1].active = true;
		playerHitSprites[0].active = true;
		playerHitSprites[1].active = true;
		playerStartSprites[0].soundPending = true;
		playerStartSprites[1].soundPending = true;
		playerHitSprites[0].soundPending = true;
		playerHitSprites[1].soundPending = true;
		dealInProgress = true;
	}

	/**
	 * Runs the opening deal as an else-if chain, so only one card slides or flips per frame. Two
	 * dealer-array cards are slid and flipped, then the first player-array card is slid and
	 * flipped, then the second slides in and stays face down. Each card is peeked when its slide
	 * ends and consumed when its flip ends. Returns false only on a frame where no step ran.
	 */
	public boolean tickInitialDeal(long elapsedMillis) {
		boolean shouldUpdateView = true;
		if (playerStartSprites[0].active == true) {
			clearPending(playerStartSprites, 0);
			dealCardTo(0, 0, playerStartSprites, dealerStartSprites, elapsedMillis);
			if (playerStartSprites[0].active == false) {
				// dealerCardCount is still this card's slot here. It is raised only after the
				// flip, when the rank is recorded.
				takeCardFromDeck(dealerCardCount, dealerCardIds);
				dealerHitSprites[0].flipping = true;
			}
		} else if (dealerHitSprites[0].flipping == true) {
			animateCardSlide(dealerHitSprites, 0, dealerCardIds, elapsedMillis);
			if (dealerHitSprites[0].flipping == false) {
				// Mode 0 outside split mode, so this rank updates firstHandTotal.
				assignCardValue(dealerCardCount, dealerCardValues, 0);
				dealerCardCount = 1;
			}
		} else if (playerStartSprites[1].active == true) {
			clearPending(playerStartSprites, 1);
			dealerStartSprites[0].draw(GameState.textures.cardsTexture, 0, dealerCardIds[0]);
			dealCardTo(1, 1, playerStartSprites, dealerStartSprites, elapsedMillis);
			if (playerStartSprites[1].active == false) {
				takeCardFromDeck(dealerCardCount, dealerCardIds);
				dealerHitSprites[1].flipping = true;
			}
		} else if (dealerHitSprites[1].flipping == true) {
			dealerStartSprites[0].draw(GameState.textures.cardsTexture, 0, dealerCardIds[0]);
			animateCardSlide(dealerHitSprites, 1, dealerCardIds, elapsedMillis);
			if (dealerHitSprites[1].flipping == false) {
				assignCardValue(dealerCardCount, dealerCardValues, 0);
				dealerCardCount = 2;
			}
		} else if (playerHitSprites[0].active == false && playerHandBackSprites[0].flipping == true) {
			animateCardSlide(playerHandBackSprites, 0, playerCardIds, elapsedMillis);
			if (playerHandBackSprites[0].flipping == false) {
				// Consumes the card peeked when the slide ended, stores its rank in slot 0 and
				// sets dealerTotal. playerCardCount must still be 0 here, because both calls index
				// by it.
				assignDealerCard();
				playerCardCount = 1;
			}
		} else if (playerHitSprites[0].active == true) {
			clearPending(playerHitSprites, 0);
			dealCardTo(0, 0, playerHitSprites, playerHandSprites, elapsedMillis);
			if (playerHitSprites[0].active == false) {
				assignPlayerCard();
				playerHandBackSprites[0].flipping = true;
			}
		} else if (playerHitSprites[1].active == true) {
			clearPending(playerHitSprites, 1);
			// The first player-array card stays drawn face up while the second one slides in.
			playerHandSprites[0].draw(GameState.textures.cardsTexture, 0, playerCardIds[0]);
			dealCardTo(1, 1, playerHitSprites, playerHandSprites, elapsedMillis);
		} else {
			shouldUpdateView = false;
		}
		// Once both dealer-array slides and flips are done, both cards are drawn every frame.
		if (playerStartSprites[0].active != true && playerStartSprites[1].active != true) {
			if (dealerHitSprites[0].flipping != true && dealerHitSprites[1].flipping != true) {
				dealerStartSprites[0].draw(GameState.textures.cardsTexture, 0, dealerCardIds[0]);
				dealerStartSprites[1].draw(GameState.textures.cardsTexture, 0, dealerCardIds[1]);
			}
		}
		// Runs once, when both player-array slides are done and the first flip has ended. With
		// playerCardCount at 1, the pair below peeks and consumes the second card into slot 1
		// without a flip, and the card is drawn face down using the back chosen by
		// GameState.counter.
		if (playerHitSprites[0].active != true && playerHitSprites[1].active != true) {
			if (playerHandBackSprites[0].flipping != true) {
				assignPlayerCard();
				assignDealerCard();
				playerHandSprites[0].draw(GameState.textures.cardsTexture, 0, playerCardIds[0]);
				playerHandSprites[1].draw(GameState.textures.cardsTexture, 2, GameState.counter);
				// Reads slots 0 and 1 of playerCardValues, so it must follow the second
				// assignDealerCard.
				checkNaturalBlackjack();
				if (firstHandTotal == 21) {
					firstHandBlackjack = true;
				}
				if (blackjackFlag == 21) {
					secondHandBlackjack = true;
				}
				// With no natural, the round moves on to updateDealerOutcome with actionPending
				// false, which brings up the buttons. With a natural, the face-down card starts
				// flipping and animateRoundEnd takes over.
				if (firstHandBlackjack == false && secondHandBlackjack == false) {
					roundFinished = true;
					actionPending = false;
				} else {
					playerHandBackSprites[1].flipping = true;
					roundFinished = false;
				}
				dealInProgress = false;
			}
		}
		return shouldUpdateView;
	}

	/**
	 * Game-over screen. It returns true while either timed button is still animating, so the view
	 * keeps refreshing. Each button fires its listener callback once, on the frame its timer runs
	 * out.
	 */
	public boolean animateGameOver(long elapsedMillis) {
		dealerSprite.drawBackground(GameState.textures.tableTexture);
		dealerSprite.visible = true;
		boolean shouldUpdateView = true;
		gameOverSprite.drawTexture(GameState.textures.gameOverTexture);
		boolean restartAnimating;
		if (restartButtonSprite.active == true) {
			restartButtonSprite.showTimed(GameState.textures.dealButtonTexture, 1.15f, 200, 100f, elapsedMillis);
			if (restartButtonSprite.active == false) {
				listener.onRestartRequested();
			}
			restartAnimating = true;
		} else {
			restartButtonSprite.drawTexture(GameState.textures.dealButtonTexture);
			restartAnimating = false;
		}
		if (quitButtonSprite.active == true) {
			quitButtonSprite.showTimed(GameState.textures.rightButtonTexture, 1.15f, 200, 100f, elapsedMillis);
			if (quitButtonSprite.active == false) {
				listener.onFinishRequested();
			}
		} else {
			quitButtonSprite.drawTexture(GameState.textures.rightButtonTexture);
			// The result is true only while the restart button still animates, since the quit
			// button is idle here.
			shouldUpdateView = restartAnimating;
		}
		return shouldUpdateView;
	}

	/**
	 * Totals slots 0 to lastIndex. Ranks 11 to 13 count 10, ranks 2 to 10 count their rank, empty
	 * slots add nothing, and n aces add 10 + n, minus 10 if the hand then passes 21. King and ace
	 * give 10 + 11 = 21; ace, ace and 9 give 9 + 12 = 21; ace, ace and king give 10 + 12 = 22,
	 * reduced to 12.
	 */
	public int computeHandTotal(int[] values, int lastIndex) {

		int total = 0;
		for (int i = 0; i <= lastIndex; i++) {
			if (values[i] == 11 || values[i] == 12 || values[i] == 13) {
				total += 10;
			}
		}
		for (int i = 0; i <= lastIndex; i++) {
			if (values[i] != 11 && values[i] != 12 && values[i] != 13 && values[i] != 1) {
				total += values[i];
			}
		}
		int aceCount = 0;
		for (int i = 0; i <= lastIndex; i++) {
			if (values[i] == 1) {
				aceCount++;
			}
		}
		// One ace counts as 11 unless that busts the hand
		if (aceCount == 1) {
			total += 11;
			if (total > 21) {
				total -= 10;
			}
		} else if (aceCount == 2) {
			// Two aces count as 11 and 1 together, or as 1 each after the reduction.
			total += 12;
			if (total > 21) {
				total -= 10;
			}
		} else if (aceCount == 3) {
			total += 13;
			if (total > 21) {
				total -= 10;
			}
		} else if (aceCount == 4) {
			total += 14;
			if (total > 21) {
				total -= 10;
			}
		}
		return total;
	}

	/**
	 * Per-frame entry point. It draws the table, runs at most one phase in priority order (game
	 * over, opening deal, natural 21, single-hand play, split play) and calls onRoundUpdate when
	 * that phase reports a change. Because roundFinished is tested before splitMode, split play
	 * runs only while roundFinished is false.
	 */
	public synchronized void updateGame(long elapsedMillis) {
		boolean shouldUpdateView = false;
		dealerSprite.drawBackground(GameState.textures.tableTexture);
		if (gameOver == true) {
			shouldUpdateView = animateGameOver(elapsedMillis);
		} else if (dealInProgress == true) {
			// Forced true on each deal frame. The deal's last step sets it false when there is no
			// natural, and updateDealerOutcome sees that value next.
			actionPending = true;
			shouldUpdateView = tickInitialDeal(elapsedMillis);
		} else if (firstHandBlackjack == true || secondHandBlackjack == true) {
			actionPending = true;
			shouldUpdateView = animateRoundEnd(elapsedMillis);
		} else if (roundFinished == true) {
			// Raised on every single-hand frame, so split play begins with neither hand's buttons
			// drawn until updateSplitHands lowers them.
			hitAllowedA = true;
			hitAllowedB = true;
			shouldUpdateView = updateDealerOutcome(elapsedMillis);
		} else if (splitMode == true) {
			// dealerTotal shows in split play only when awardDoubleBet is set, the second hand is
			// over 21 or an ace split happened, and the second player-array card is not flipping.
			if ((split2Total > 21 || awardDoubleBet == true || dealerAceUp == true)
			        && playerHandBackSprites[1].flipping == false) {
				betTensSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal / 10);
				betOnesSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal % 10);
			}

			if (split1Total != 0) {
				split1TotalTensSprite.draw(GameState.textures.digitsTexture, 1, split1Total / 10);
				split1TotalOnesSprite.draw(GameState.textures.digitsTexture, 1, split1Total % 10);
			}
			if (split2Total != 0) {
				split2TotalTensSprite.draw(GameState.textures.digitsTexture, 1, split2Total / 10);
				split2TotalOnesSprite.draw(GameState.textures.digitsTexture, 1, split2Total % 10);
			}
			// The result of updateSplitHands seeds shouldUpdateView; later steps in this branch
			// may overwrite it.
			shouldUpdateView = updateSplitHands(elapsedMillis);
			playerHandSprites[0].draw(GameState.textures.cardsTexture, 0, playerCardIds[0]);
			if (secondHandBusted == true && playerHandBackSprites[1].flipping) {
				animateCardSlide(playerHandBackSprites, 1, playerCardIds, elapsedMillis);
				shouldUpdateView = true;
			}
			// The second player-array card stays face down under the same conditions that keep
			// dealerTotal hidden.
			if (awardDoubleBet == true || split2Total > 21 || dealerAceUp == true) {
				if (playerHandBackSprites[1].flipping == false) {
					playerHandSprites[1].draw(GameState.textures.cardsTexture, 0, playerCardIds[1]);
				}
			} else {
				playerHandSprites[1].draw(GameState.textures.cardsTexture, 2, GameState.counter);
			}
			for (int i = 2; i < playerCardCount; i++) {
				if (playerHandBackSprites[i].flipping == false) {
					playerHandSprites[i].draw(GameState.textures.cardsTexture, 0, playerCardIds[i]);
				}
			}
			// Ace split: there is no per-hand play. The player-array hand is revealed and drawn
			// until dealerTotal reaches 17, and then both split hands are judged.
			if (splitPending == true && dealerAceUp == true) {
				if (playerHandBackSprites[playerCardCount].flipping == true) {
					animateCardSlide(playerHandBackSprites, playerCardCount, playerCardIds, elapsedMillis);
					if (playerHandBackSprites[playerCardCount].flipping == false) {
						// Slot 1's rank was recorded during the opening deal, so a rank is
						// consumed only for later slots when their flip ends.
						if (playerCardCount > 1) {
							assignDealerCard();
						}
						playerCardCount++;
						if (dealerTotal < 17) {
							playerHitSprites[playerCardCount].active = true;
							playerHitSprites[playerCardCount].soundPending = true;
						}
					}
				} else if (playerHitSprites[playerCardCount].active == true) {
					clearPending(playerHitSprites, playerCardCount);
					dealCardTo(playerCardCount, playerCardCount, playerHitSprites,
					           playerHandSprites, elapsedMillis);
					animatePlayerSlots(elapsedMillis);
					if (playerHitSprites[playerCardCount].active == false) {
						assignPlayerCard();
						playerHandBackSprites[playerCardCount].flipping = true;
					}
				} else {
					revealOutcomeBanners();
				}
				// handChanged is passed as true, so this branch always asks for a refresh.
				shouldUpdateView = updateOutcomeBanners(elapsedMillis, true);
			} else if (splitPending == true) {
				// Hand play after a non-ace split, one action per frame in this order: finish a
				// first-hand flip, finish a second-hand flip, slide a first-hand hit card, slide a
				// second-hand hit card, stay idle, or play out the player-array hand.
				boolean handChanged = true;
				if (split1HitSprites[split1CardCount].flipping == true) {
					animateCardSlide(split1HitSprites, split1CardCount, split1CardIds,
					                 elapsedMillis);
					if (split1HitSprites[split1CardCount].flipping == false) {
						assignCardValue(split1CardCount, split1CardValues, 1);
						split1CardCount++;
						// doubleButtonSprite is the first hand's hit trigger, and clearing it ends
						// that hit. Only a total of 21 or less lowers hitAllowedA, which brings
						// that hand's buttons back.
						doubleButtonSprite.active = false;
						if (split1Total <= 21) {
							hitAllowedA = false;
						}
					}
				} else if (split2HitSprites[split2CardCount].flipping == true) {
					animateCardSlide(split2HitSprites, split2CardCount, split2CardIds,
					                 elapsedMillis);
					if (split2HitSprites[split2CardCount].flipping == false) {
						assignCardValue(split2CardCount, split2CardValues, 2);
						split2CardCount++;
						split1DoubleButtonSprite.active = false;
						// A second-hand bust starts the player-array reveal at once.
						if (split2Total > 21) {
							playerHandBackSprites[1].flipping = true;
						} else {
							hitAllowedB = false;
						}
					}
				} else if (doubleButtonSprite.active == true) {
					// Same slide-and-relayout pattern as the single hand, using the first split
					// hand's tables. The card is peeked on arrival and consumed by assignCardValue
					// mode 1 when its flip ends.
					clearPending(split1StartSprites, split1CardCount);
					dealCardTo(split1CardCount, split1CardCount, split1StartSprites,
					           split1HandSprites, elapsedMillis);
					for (int i = 0; i < split1CardCount; i++) {
						if (split1CardCount == 2) {
							placeCard(i, split1HandSprites, split1CardIds[i], dealerHandStartX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 3) {
							placeCard(i, split1HandSprites, split1CardIds[i], dealerHandMidX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 4) {
							placeCard(i, split1HandSprites, split1CardIds[i], split1BaseX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 5) {
							placeCard(i, split1HandSprites, split1CardIds[i], split1SpreadX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 6) {
							placeCard(i, split1HandSprites, split1CardIds[i], split1StartX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 7) {
							placeCard(i, split1HandSprites, split1CardIds[i], split1MidX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 8) {
							placeCard(i, split1HandSprites, split1CardIds[i], split2BaseX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 9) {
							placeCard(i, split1HandSprites, split1CardIds[i], split2SpreadX[i],
							          split1HandSprites[i].top, elapsedMillis);
						} else if (split1CardCount == 10) {
							placeCard(i, split1HandSprites, split1CardIds[i], split2StartX[i],
							          split1HandSprites[i].top, elapsedMillis);
						}
					}
					if (split1StartSprites[split1CardCount].active == false) {
						takeCardFromDeck(split1CardCount, split1CardIds);
						split1HitSprites[split1CardCount].flipping = true;
					}
				} else if (split1DoubleButtonSprite.active == true) {
					// The same pattern for the second split hand, with its own tables and
					// assignCardValue mode 2.
					clearPending(split2StartSprites, split2CardCount);
					dealCardTo(split2CardCount, split2CardCount, split2StartSprites,
					           split2HandSprites, elapsedMillis);
					for (int i = 0; i < split2CardCount; i++) {
						if (split2CardCount == 2) {
							placeCard(i, split2HandSprites, split2CardIds[i], split2MidX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 3) {
							placeCard(i, split2HandSprites, split2CardIds[i], doubleBaseX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 4) {
							placeCard(i, split2HandSprites, split2CardIds[i], insuranceX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 5) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 6) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerStartX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 7) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerMidX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 8) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerEndX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 9) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerTailX[i],
							          split2HandSprites[i].top, elapsedMillis);
						} else if (split2CardCount == 10) {
							placeCard(i, split2HandSprites, split2CardIds[i], bannerFarX[i],
							          split2HandSprites[i].top, elapsedMillis);
						}
					}
					if (split2StartSprites[split2CardCount].active == false) {
						takeCardFromDeck(split2CardCount, split2CardIds);
						split2HitSprites[split2CardCount].flipping = true;
					}
				} else if (split2DoubleButtonSprite.active == false
				           && (split2Total <= 21 || secondHandBusted == true)) {
					handChanged = shouldUpdateView;
				} else {
					// Plays out the player-array hand like the stand action. It draws only while
					// at least one split hand is 21 or less and dealerTotal is below 17, and
					// judges both hands once no card is moving.
					if (playerHandBackSprites[playerCardCount].flipping) {
						animateCardSlide(playerHandBackSprites, playerCardCount, playerCardIds,
						                 elapsedMillis);
						if (playerHandBackSprites[playerCardCount].flipping == false) {
							if (playerCardCount > 1) {
								assignDealerCard();
							}
							playerCardCount++;
							if ((split1Total <= 21 || split2Total <= 21) && dealerTotal < 17) {
								playerHitSprites[playerCardCount].active = true;
								playerHitSprites[playerCardCount].soundPending = true;
							}
						}
					} else if (playerHitSprites[playerCardCount].active == false) {
						revealOutcomeBanners();
					} else {
						clearPending(playerHitSprites, playerCardCount);
						dealCardTo(playerCardCount, playerCardCount, playerHitSprites,
						           playerHandSprites, elapsedMillis);
						animatePlayerSlots(elapsedMillis);
						if (playerHitSprites[playerCardCount].active == false) {
							assignPlayerCard();
							playerHandBackSprites[playerCardCount].flipping = true;
						}
					}
				}

				shouldUpdateView = updateOutcomeBanners(elapsedMillis, handChanged);
				// The first hand's buttons are drawn while hitAllowedA is false. The second hand's
				// buttons also need dealerStood to be set or a first-hand total over 21.
				if (hitAllowedA == false) {
					doubleButtonSprite.drawTexture(GameState.textures.hitButtonTexture);
					surrenderButtonSprite.drawTexture(GameState.textures.standButtonTexture);
				}
				if (hitAllowedB == false) {
					if (dealerStood == true || split1Total > 21) {
						split1DoubleButtonSprite.drawTexture(GameState.textures.hitButtonTexture);
						split2DoubleButtonSprite.drawTexture(GameState.textures.standButtonTexture);
					}
				}
			}
		}
		if (shouldUpdateView) {
			listener.onRoundUpdate();
		}
	}

	/**
	 * Single-hand play, one step per frame. It draws both hands and their totals, finishes a
	 * dealer-array flip and decides on a bust or the insurance stand, and shows the result banner,
	 * paying when it ends. It then runs whichever action sprite is active, in the order hit,
	 * stand, insurance, and each action returns true. With no action active and actionPending
	 * false, it draws the buttons.
	 */
	public boolean updateDealerOutcome(long elapsedMillis) {
		boolean shouldUpdateView = false;
		if (firstHandTotal != 0) {
			firstTotalTensSprite.draw(GameState.textures.digitsTexture, 1, firstHandTotal / 10);
			firstTotalOnesSprite.draw(GameState.textures.digitsTexture, 1, firstHandTotal % 10);
		}
		// dealerTotal appears once the player-array hand is being revealed, through the insurance
		// path or a bust, and its second card has stopped flipping.
		if (insuranceTaken == true && playerHandBackSprites[1].flipping == false || hitFlag == true
		        && playerHandBackSprites[1].flipping == false) {
			betTensSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal / 10);
			betOnesSprite.draw(GameState.textures.digitsTexture, 1, dealerTotal % 10);
		}
		playerHandSprites[0].draw(GameState.textures.cardsTexture, 0, playerCardIds[0]);
		if (hitFlag == true && playerHandBackSprites[1].flipping) {
			animateCardSlide(playerHandBackSprites, 1, playerCardIds, elapsedMillis);
			shouldUpdateView = true;
		}
		if (insuranceTaken == true || hitFlag == true) {
			if (playerHandBackSprites[1].flipping == false) {
				// A bust opens the result gate only here, after the revealed card's flip, so the
				// bust banner comes after the reveal.
				if (hitFlag == true) {
					actionSelected = true;
				}
				playerHandSprites[1].draw(GameState.textures.cardsTexture, 0, playerCardIds[1]);
			}
		} else {
			playerHandSprites[1].draw(GameState.textures.cardsTexture, 2, GameState.counter);
		}
		for (int i = 2; i < playerCardCount; i++) {
			if (playerHandBackSprites[i].flipping == false) {
				playerHandSprites[i].draw(GameState.textures.cardsTexture, 0, playerCardIds[i]);
			}
		}
		for (int i = 0; i < dealerCardCount; i++) {
			if (dealerHitSprites[i].flipping == false) {
				dealerStartSprites[i].draw(GameState.textures.cardsTexture, 0, dealerCardIds[i]);
			}
		}
		// dealerCardCount is the slot of the card in flight; the hit or insurance action starts
		// its flip.
		if (dealerHitSprites[dealerCardCount].flipping) {
			animateCardSlide(dealerHitSprites, dealerCardCount, dealerCardIds, elapsedMillis);
			if (dealerHitSprites[dealerCardCount].flipping == false) {
				assignCardValue(dealerCardCount, dealerCardValues, 0);
				dealerCardCount++;
				// After each flip: a total over 21 is a bust that also reveals the player-array
				// hand. Otherwise an insurance card ends the turn by starting the stand sequence
				// and, below 17, a player-array draw. Otherwise the buttons return.
				if (firstHandTotal > 21) {
					resultBannerSprite.active = true;
					markBust();
					playerHandBackSprites[1].flipping = true;
				} else if (insuranceOffered == true) {
					standButtonSprite.active = true;
					insuranceTaken = true;
					playerHandBackSprites[1].flipping = true;
					if (dealerTotal < 17) {
						playerHitSprites[playerCardCount].active = true;
						playerHitSprites[playerCardCount].soundPending = true;
					}
				} else {
					actionPending = false;
				}
			}
			shouldUpdateView = true;
		}
		// Each flag shows its own timed banner. On the frame the banner ends, the chips are
		// settled and either a new game starts or, when a loss leaves exactly 0 chips, the
		// game-over screen follows.
		if (actionSelected == true) {
			if (insuranceFlag == true) {
				resultBannerSprite.showTimed(GameState.textures.loseTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
				if (resultBannerSprite.active == false) {
					listener.onScoreChanged();
					if (GameState.chips == 0) {
						gameOver = true;
						bankrupt = true;
					} else {
						GameState.startNewGame();
					}
				}
				shouldUpdateView = true;
			}
			if (hitFlag == true) {
				resultBannerSprite.showTimed(GameState.textures.bustTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
				if (resultBannerSprite.active == false) {
					listener.onScoreChanged();
					if (GameState.chips == 0) {
						gameOver = true;
						bankrupt = true;
					} else {
						GameState.startNewGame();
					}
				}
				shouldUpdateView = true;
			}
			if (doubleFlag == true) {
				resultBannerSprite.showTimed(GameState.textures.winTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
				if (resultBannerSprite.active == false) {
					payDoubleBet();
					listener.onScoreChanged();
					GameState.startNewGame();
				}
				shouldUpdateView = true;
			}
			if (standFlag == true) {
				resultBannerSprite.showTimed(GameState.textures.pushTexture, 1.5f, 2000f, 0.0f, elapsedMillis);
				if (resultBannerSprite.active == false) {
					awardSingleBet();
					listener.onScoreChanged();
					GameState.startNewGame();
				}
				shouldUpdateView = true;
			}
		}
		// Hit: slides a card from the pile to the next dealer-array slot and relayouts the settled
		// cards. On arrival the id is peeked and the flip is started; the flip-end code above
		// records the rank.
		if (hitButtonSprite.active) {
			holeCardHidden = false;
			clearPending(playerStartSprites, dealerCardCount);
			dealCardTo(dealerCardCount, dealerCardCount, playerStartSprites, dealerStartSprites,
			           elapsedMillis);
			for (int i = 0; i < dealerCardCount; i++) {
				if (dealerCardCount == 2) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandBaseX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 3) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandSpreadX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 4) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandStartX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 5) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandMidX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 6) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandEndX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 7) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandTailX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 8) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandFarX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 9) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], dealerHandBaseX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				} else if (dealerCardCount == 10) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], dealerHandSpreadX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				}
			}
			// Still sliding: return before taking the card, so it is peeked only once, on arrival.
			if (playerStartSprites[dealerCardCount].active) {
				return true;
			}
			takeCardFromDeck(dealerCardCount, dealerCardIds);
			dealerHitSprites[dealerCardCount].flipping = true;
			hitButtonSprite.active = false;
			return true;
		} else if (standButtonSprite.active) {
			holeCardHidden = false;
			if (playerHandBackSprites[playerCardCount].flipping) {
				animateCardSlide(playerHandBackSprites, playerCardCount, playerCardIds, elapsedMillis);
				if (playerHandBackSprites[playerCardCount].flipping == false) {
					// With playerCardCount at 1, the face-down card's rank was recorded during the
					// deal, so revealing it only raises the count to 2.
					if (playerCardCount > 1) {
						assignDealerCard();
					}
					playerCardCount++;
					if (dealerTotal < 17) {
						playerHitSprites[playerCardCount].active = true;
						playerHitSprites[playerCardCount].soundPending = true;
					}
				}
				return true;
			}
			if (playerHitSprites[playerCardCount].active) {
				clearPending(playerHitSprites, playerCardCount);
				dealCardTo(playerCardCount, playerCardCount, playerHitSprites, playerHandSprites,
				           elapsedMillis);
				animatePlayerSlots(elapsedMillis);
				if (playerHitSprites[playerCardCount].active == false) {
					assignPlayerCard();
					playerHandBackSprites[playerCardCount].flipping = true;
				}
				return true;
			}
			// A player-array total over 21 is a win. Otherwise, reading firstHandTotal first, 18
			// against 19 loses, 19 against 19 pushes and 20 against 19 wins.
			if (dealerTotal <= 21) {
				if (firstHandTotal < dealerTotal) {
					resultBannerSprite.active = true;
					markLoss();
				} else if (firstHandTotal == dealerTotal) {
					resultBannerSprite.active = true;
					markPush();
				} else {
					resultBannerSprite.active = true;
					markWin();
				}
			} else {
				resultBannerSprite.active = true;
				markWin();
			}
			standButtonSprite.active = false;
			return true;
		} else if (insuranceButtonSprite.active) {
			holeCardHidden = false;
			clearPending(playerStartSprites, dealerCardCount);
			dealCardTo(dealerCardCount, dealerCardCount, playerStartSprites, dealerStartSprites,
			           elapsedMillis);
			for (int i = 0; i < dealerCardCount; i++) {
				if (dealerCardCount == 2) {
					placeCard(i, dealerStartSprites, dealerCardIds[i], playerHandBaseX[i],
					          dealerStartSprites[i].top, elapsedMillis);
				}
			}
			if (playerStartSprites[dealerCardCount].active == false) {
				takeCardFromDeck(dealerCardCount, dealerCardIds);
				dealerHitSprites[dealerCardCount].flipping = true;
				insuranceButtonSprite.active = false;
				insuranceOffered = true;
			}
			return true;
		} else {
			if (actionPending == false) {
				hitButtonSprite.drawTexture(GameState.textures.hitButtonTexture);
				standButtonSprite.drawTexture(GameState.textures.standButtonTexture);
				// Insurance and split need chips of at least one bet and are offered only before
				// any action. Split also needs both dealer-array ranks to be equal, so a king and
				// a queen (13 and 12) do not qualify.
				if (holeCardHidden == true && GameState.chips >= GameState.bet) {
					insuranceButtonSprite.drawTexture(GameState.textures.insuranceButtonTexture);
					if (holeCardHidden == true && dealerCardValues[0] == dealerCardValues[1]) {
						splitButtonSprite.drawTexture(GameState.textures.splitButtonTexture);
					}
				}
			}
		}
		return shouldUpdateView;
	}

	/**
	 * Drives one flip for the sprite at spriteIndex, which must also be the card's slot in
	 * cardIds. Each frame calls flip with 180 and slideSpeed; the back is picked by
	 * GameState.counter and the face by cardIds[spriteIndex]. Once elapsed reaches slideSpeed
	 * neither branch runs. Callers read the flipping flag after the call to detect the end.
	 */
	public synchronized void animateCardSlide(AnimatedStack[] spriteArray, int spriteIndex,
	        int[] cardIds, long elapsedMillis) {
		AnimatedStack clipSprite =  spriteArray[spriteIndex];
		if (clipSprite.flipping == false) return;
		// First half of the flip shows the card back, second half the face
		if ( clipSprite.elapsed < slideSpeed/2) {
			clipSprite.setTexCoord0(GameState.textures.backTexCoords0[GameState.counter])
			        .setTexCoord1(GameState.textures.backTexCoords1[GameState.counter])
			        .setTexCoord2(GameState.textures.backTexCoords2[GameState.counter])
			        .setTexCoord3(GameState.textures.backTexCoords3[GameState.counter])
			        .setTexCoord4(GameState.textures.backTexCoords4[GameState.counter])
			        .setTexCoord5(GameState.textures.backTexCoords5[GameState.counter])
			        .setTexCoord6(GameState.textures.backTexCoords6[GameState.counter])
			        .setTexCoord7(GameState.textures.backTexCoords7[GameState.counter]);
			spriteArray[spriteIndex].flip(GameState.textures.cardsTexture, 180, slideSpeed, 0, elapsedMillis);
		} else if (clipSprite.elapsed < slideSpeed) {
			clipSprite.setTexCoord0(GameState.textures.cardTexCoords0[cardIds[spriteIndex]])
			        .setTexCoord1(GameState.textures.cardTexCoords1[cardIds[spriteIndex]])
			        .setTexCoord2(GameState.textures.cardTexCoords2[cardIds[spriteIndex]])
			        .setTexCoord3(GameState.textures.cardTexCoords3[cardIds[spriteIndex]])
			        .setTexCoord4(GameState.textures.cardTexCoords4[cardIds[spriteIndex]])
			        .setTexCoord5(GameState.textures.cardTexCoords5[cardIds[spriteIndex]])
			        .setTexCoord6(GameState.textures.cardTexCoords6[cardIds[spriteIndex]])
			        .setTexCoord7(GameState.textures.cardTexCoords7[cardIds[spriteIndex]]);
			spriteArray[spriteIndex].flip(GameState.textures.cardsTexture, 180.0f, slideSpeed, 0.0f, elapsedMillis);
		}
	}

	/**
	 * Deals the split. The two opening dealer-array cards slide in parallel to slot 0 of each
	 * split hand and are copied there. Then each split hand gets a second card that is slid,
	 * peeked, flipped and recorded, first hand before second. After the last flip splitPending is
	 * set: an ace pair reveals the player-array hand, and any other pair lowers both hitAllowed
	 * flags. Returns true when a step ran.
	 */
	public synchronized boolean updateSplitHands(long elapsedMillis) {
		boolean shouldUpdateView = true;
		boolean dealStateChanged = false;
		// A split card is drawn face up only after the opening slides, its own slide and its flip
		// have all finished.
		for (int i = 0; i < split1CardCount; i++) {
			if (dealerStartSprites[i].active == false && split1StartSprites[i].active == false
			        && split1HitSprites[i].flipping == false) {
				split1HandSprites[i].draw(GameState.textures.cardsTexture, 0, split1CardIds[i]);
			}
		}
		for (int i = 0; i < split2CardCount; i++) {
			if (dealerStartSprites[i].active == false && split2StartSprites[i].active == false
			        && split2HitSprites[i].flipping == false) {
				split2HandSprites[i].draw(GameState.textures.cardsTexture, 0, split2CardIds[i]);
			}
		}
		if (dealerStartSprites[0].active == true) {
			clearPending(dealerStartSprites, 0);
			placeCard(0, dealerStartSprites, dealerCardIds[0], split1HandSprites[0].left,
			          split1HandSprites[0].top, elapsedMillis);
			if (dealerStartSprites[0].active == false) {
				// Slot 0 is copied, not drawn, which is why the split counts start at 1; the next
				// card slides into slot 1.
				split1CardIds[0] = dealerCardIds[0];
				split1CardValues[0] = dealerCardValues[0];
				split1StartSprites[split1CardCount].active = true;
				split1StartSprites[split1CardCount].soundPending = true;
			}
			dealStateChanged = true;
		}
		if (dealerStartSprites[1].active == true) {
			clearPending(dealerStartSprites, 1);
			placeCard(1, dealerStartSprites, dealerCardIds[1], split2HandSprites[0].left,
			          split2HandSprites[0].top, elapsedMillis);
			if (dealerStartSprites[1].active == false) {
				split2CardIds[0] = dealerCardIds[1];
				split2CardValues[0] = dealerCardValues[1];
				split2StartSprites[split2CardCount].active = true;
				split2StartSprites[split2CardCount].soundPending = true;
			}
			dealStateChanged = true;
		}
		if (split1StartSprites[1].active == true) {
			clearPending(split1StartSprites, 1);
			dealCardTo(1, 1, split1StartSprites, split1HandSprites, elapsedMillis);
			if (split1StartSprites[1].active == false) {
				takeCardFromDeck(1, split1CardIds);
				split1HitSprites[1].flipping = true;
				splitButtonSprite.active = false;
			}
		} else if (split1HitSprites[1].flipping == true) {
			animateCardSlide(split1HitSprites, 1, split1CardIds, elapsedMillis);
			if (split1HitSprites[1].flipping == false) {
				// Mode 1 updates split1Total only while splitMode is true; in mode 0 no split
				// total would be kept.
				assignCardValue(1, split1CardValues, 1);
				split1CardCount = 2;
			}
		} else if (split2StartSprites[1].active == true) {
			clearPending(split2StartSprites, 1);
			dealCardTo(1, 1, split2StartSprites, split2HandSprites, elapsedMillis);
			if (split2StartSprites[1].active == false) {
				takeCardFromDeck(1, split2CardIds);
				split2HitSprites[1].flipping = true;
				splitButtonSprite.active = false;
			}
		} else if (split2HitSprites[1].flipping == true) {
			animateCardSlide(split2HitSprites, 1, split2CardIds, elapsedMillis);
			if (split2HitSprites[1].flipping == false) {
				assignCardValue(1, split2CardValues, 2);
				split2CardCount = 2;
				splitPending = true;
				// dealerCardValues[0] was copied into split1CardValues[0], so this tests for a
				// split of aces.
				if (dealerCardValues[0] == 1) {
					dealerAceUp = true;
					playerHandBackSprites[1].flipping = true;
				} else {
					hitAllowedA = false;
					hitAllowedB = false;
				}
			}
		} else {
			shouldUpdateView = dealStateChanged;
		}
		return shouldUpdateView;
	}

	/**
	 * Shows the judged split results, one banner per hand, and returns the argument unchanged
	 * until both hands are settled. A first-hand win pays 14 and a tie pays 7 for a bet of 15 when
	 * their banner ends; a loss or bust only displays. When the second hand's banner ends the
	 * round is settled: a win or tie pays and starts a new game, and a loss or bust checks for 0
	 * chips first.
	 */
	public boolean updateOutcomeBanners(long elapsedMillis, boolean shouldUpdateView) {
		if (leftSettled == true && rightSettled == true) {
			if (firstHandLost == true) {
				if (outcomeBannerSprite.active == true) {
					outcomeBannerSprite.showTimed(GameState.textures.loseTexture, 1.1f, 2000, 0.0f, elapsedMillis);

				} else {
					outcomeBannerSprite.drawTexture(GameState.textures.loseTexture);
				}
				shouldUpdateView = true;
			}
			if (firstHandBusted == true) {
				if (outcomeBannerSprite.active == true) {
					outcomeBannerSprite.showTimed(GameState.textures.bustTexture, 1.1f, 2000, 0.0f, elapsedMillis);
				} else {
					outcomeBannerSprite.drawTexture(GameState.textures.bustTexture);
				}
				shouldUpdateView = true;
			}
			if (firstHandWon == true) {
				if (outcomeBannerSprite.active == true) {
					outcomeBannerSprite.showTimed(GameState.textures.winTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (outcomeBannerSprite.active == false) {
						awardFullBetLater();
					}
				} else {
					outcomeBannerSprite.drawTexture(GameState.textures.winTexture);
				}
				shouldUpdateView = true;
			}
			if (awardHalfBet == true) {
				if (outcomeBannerSprite.active == true) {
					outcomeBannerSprite.showTimed(GameState.textures.pushTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (outcomeBannerSprite.active == false) {
						awardHalfBetLater();
					}
				} else {
					outcomeBannerSprite.drawTexture(GameState.textures.pushTexture);
				}
				shouldUpdateView = true;
			}
			if (secondHandLost == true) {
				if (secondOutcomeBannerSprite.active == true) {
					secondOutcomeBannerSprite
					        .showTimed(GameState.textures.loseTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (secondOutcomeBannerSprite.active == false) {
						listener.onScoreChanged();
						if (GameState.chips == 0) {
							gameOver = true;
							bankrupt = true;
						} else {
							GameState.startNewGame();
						}
					}
				} else {
					secondOutcomeBannerSprite.drawTexture(GameState.textures.loseTexture);
				}
				shouldUpdateView = true;
			}
			if (secondHandBusted == true) {
				if (secondOutcomeBannerSprite.active == true) {
					secondOutcomeBannerSprite
					        .showTimed(GameState.textures.bustTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (secondOutcomeBannerSprite.active == false) {
						listener.onScoreChanged();
						if (GameState.chips == 0) {
							gameOver = true;
							bankrupt = true;
						} else {
							GameState.startNewGame();
						}
					}
				} else {
					secondOutcomeBannerSprite.drawTexture(GameState.textures.bustTexture);
				}
				shouldUpdateView = true;
			}
			if (secondHandWon == true) {
				if (secondOutcomeBannerSprite.active == true) {
					secondOutcomeBannerSprite
					        .showTimed(GameState.textures.winTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (secondOutcomeBannerSprite.active == false) {
						payFullBet();
						listener.onScoreChanged();
						GameState.startNewGame();
					}
				} else {
					secondOutcomeBannerSprite.drawTexture(GameState.textures.winTexture);
				}
				shouldUpdateView = true;
			}
			if (secondHandPushed == true) {
				if (secondOutcomeBannerSprite.active == true) {
					secondOutcomeBannerSprite
					        .showTimed(GameState.textures.pushTexture, 1.1f, 2000, 0.0f, elapsedMillis);
					if (secondOutcomeBannerSprite.active == false) {
						payHalfBet();
						listener.onScoreChanged();
						GameState.startNewGame();
					}
				} else {
					secondOutcomeBannerSprite.drawTexture(GameState.textures.pushTexture);
				}
				shouldUpdateView = true;
			}
		}
		return shouldUpdateView;
	}

	/**
	 * Picks one sound for the pair of split results. It plays win when the first hand wins and the
	 * second wins or ties, and push for a mixed result such as a first-hand win with a second-hand
	 * loss. It plays lose otherwise, and a tie on both hands falls into that last branch.
	 */
	public void updateMusicForOutcome() {
		if (firstHandWon == true && (secondHandWon == true || secondHandPushed == true)) {
			GameView.playWinSound();
		} else if (firstHandWon == true && (secondHandLost == true || secondHandBusted == true)
		        || secondHandWon == true && (firstHandWon == true || awardHalfBet == true)
		        || secondHandWon == true && (firstHandLost == true || firstHandBusted == true)) {
			GameView.playPushSound();
		} else {
			GameView.playLoseSound();
		}
	}

	/**
	 * Judges each split hand against dealerTotal, guarded by its settled flag so each is judged
	 * once. It activates the hand's banner and clears that hand's stand sprite. For each hand:
	 * over 21 busts even when dealerTotal is also over 21; otherwise a dealerTotal over 21 wins, a
	 * lower total loses, an equal total ties and a higher one wins. With split1Total and
	 * dealerTotal both 19, the first hand ties.
	 */
	public void revealOutcomeBanners() {
		if (leftSettled == false) {
			outcomeBannerSprite.active = true;
			surrenderButtonSprite.active = false;
			leftSettled = true;
			if (split1Total > 21) {
				firstHandBusted = true;
			} else {
				if (dealerTotal > 21) {
					firstHandWon = true;
				} else {
					if (split1Total < dealerTotal) {
						firstHandLost = true;
					} else if (split1Total <= dealerTotal) {
						awardHalfBet = true;
					} else {
						firstHandWon = true;
					}
				}
			}
		}
		if (rightSettled == false) {
			secondOutcomeBannerSprite.active = true;
			split2DoubleButtonSprite.active = false;
			rightSettled = true;
			if (split2Total > 21) {
				secondHandBusted = true;
			} else {
				if (dealerTotal > 21) {
					secondHandWon = true;
				} else {
					if (split2Total < dealerTotal) {
						secondHandLost = true;
					} else if (split2Total <= dealerTotal) {
						secondHandPushed = true;
					} else {
						secondHandWon = true;
					}
				}
			}
			// The sound is chosen after the second hand is judged, so it sees both results.
			updateMusicForOutcome();
		}
	}

	/**
	 * Slides the moving sprite toward the left and top of targetSprites[targetIndex], drawn face
	 * down using the back chosen by GameState.counter. The start is reset to the saved home bounds
	 * on every call, so the path begins at the pile whatever the sprite's current bounds. The
	 * literal 300 is independent of slideSpeed.
	 */
	public void dealCardTo(int sourceIndex, int targetIndex, AnimatedStack[] movingSprites,
	        AnimatedStack[] targetSprites, long elapsedMillis) {
		movingSprites[sourceIndex].setTargetX(targetSprites[targetIndex].left)
		        .setTargetY(targetSprites[targetIndex].top);
		AnimatedStack card = movingSprites[sourceIndex];
		card.setStartLeft(card.homeLeft).setStartRight(movingSprites[sourceIndex].homeRight)
		        .setStartTop(movingSprites[sourceIndex].homeTop)
		        .setStartBottom(movingSprites[sourceIndex].homeBottom);
		movingSprites[sourceIndex].draw(GameState.textures.cardsTexture, 2, GameState.counter);
		movingSprites[sourceIndex].animateMove(300.0f, elapsedMillis);
	}

	/**
	 * Moves a settled card toward targetX and targetY, drawing its face from cardId. Unlike
	 * dealCardTo, the start is read again from the sprite's current bounds on each call.
	 */
	public void placeCard(int index, AnimatedStack[] sprites, int cardId, float targetX,
	        float targetY, long elapsedMillis) {
		sprites[index].setTargetX(targetX).setTargetY(targetY);
		AnimatedStack card = sprites[index];
		card.setStartLeft(card.left).setStartRight(sprites[index].right)
		        .setStartTop(sprites[index].top).setStartBottom(sprites[index].bottom);
		sprites[index].draw(GameState.textures.cardsTexture, 0, cardId);
		sprites[index].animateMove(300.0f, elapsedMillis);
	}

	/**
	 * Sets blackjackFlag to 21 when the first two player-array ranks are an ace and a rank from 10
	 * to 13, in either order, and to 0 otherwise. Ranks 1 and 13 qualify, as do 10 and 1; 1 and 9
	 * do not, and neither do two aces.
	 */
	public void checkNaturalBlackjack() {
		blackjackFlag = 0;
		if (playerCardValues[1] == 1 && playerCardValues[0] >= 10 && playerCardValues[0] <= 13
		        || playerCardValues[0] == 1 && playerCardValues[1] >= 10 && playerCardValues[1] <= 13) {
			blackjackFlag = 21;
		}
	}

	/**
	 * Clears all round state so the next startNewRound starts clean. Split counts go back to 1 and
	 * all other counts to 0, and every card sprite returns to its saved home bounds. The home
	 * bounds and the position tables are kept, so layoutTable does not need to run again.
	 */
	public void resetRound() {
		gameOver = false;
		splitPending = false;
		actionPending = false;
		hitAllowedA = false;
		hitAllowedB = false;
		holeCardHidden = true;
		dealInProgress = false;
		actionSelected = false;
		doubleFlag = false;
		hitFlag = false;
		insuranceFlag = false;
		standFlag = false;
		firstHandBlackjack = false;
		secondHandBlackjack = false;
		insuranceTaken = false;
		insuranceOffered = false;
		splitMode = false;
		leftSettled = false;
		rightSettled = false;
		dealerStandUnused = false;
		dealerStood = false;
		firstHandWon = false;
		firstHandLost = false;
		firstHandBusted = false;
		awardHalfBet = false;
		awardFullBet = false;
		awardDoubleBet = false;
		secondHandWon = false;
		secondHandLost = false;
		secondHandBusted = false;
		secondHandPushed = false;
		splitDone = false;
		onInsuranceTaken = false;
		roundFinished = false;
		firstHandTotal = 0;
		dealerTotal = 0;
		spareCounterA = 0;
		dealerCardCount = 0;
		spareCounterB = 0;
		split1CardCount = 1;
		spareCounterC = 0;
		split2CardCount = 1;
		spareCounterD = 0;
		playerCardCount = 0;
		spareCounterE = 0;
		spareCounterF = 0;
		spareMinA = 999;
		spareMinB = 999;
		dealerAceUp = false;
		spareFlagA = false;
		spareFlagB = false;
		spareCounterG = 0;
		spareCounterH = 0;
		spareFlagC = false;
		spareFlagD = false;
		spareFlagE = false;
		spareFlagF = false;
		spareFlagG = false;
		spareFlagH = false;
		split1Total = 0;
		split2Total = 0;
		spareCounterI = 0;
		spareCounterJ = 0;
		spareCounterK = 0;
		spareCounterL = 0;
		spareFlagI = false;
		spareFlagJ = false;
		spareFlagK = false;
		spareFlagL = false;
		spareFlagM = false;
		spareFlagN = false;
		spareCounterM = 0;
		spareCounterN = 0;
		// Card slots go back to 0, the value computeHandTotal adds nothing for.
		for (int i = 0; i < dealerCardIds.length; i++) {
			dealerCardIds[i] = 0;
			dealerCardValues[i] = 0;
			playerCardIds[i] = 0;
			playerCardValues[i] = 0;
			split1CardIds[i] = 0;
			split1CardValues[i] = 0;
			split2CardIds[i] = 0;
			split2CardValues[i] = 0;
		}
		// Clears the active and sound flags of every moving sprite and the flipping flag of every
		// flip sprite, so no slide or flip carries into the next round.
		for (int i = 0; i < playerHitSprites.length; i++) {
			playerStartSprites[i].active = false;
			playerStartSprites[i].soundPending = false;
			playerHitSprites[i].active = false;
			playerHitSprites[i].soundPending = false;
			split1StartSprites[i].active = false;
			split1StartSprites[i].soundPending = false;
			split2StartSprites[i].active = false;
			split2StartSprites[i].soundPending = false;
			split2StartSprites[i].active = false;
			split2StartSprites[i].soundPending = false;
			dealerStartSprites[i].active = false;
			dealerStartSprites[i].soundPending = false;
			playerHandSprites[i].active = false;
			playerHandSprites[i].soundPending = false;
			dealerHitSprites[i].flipping = false;
			playerHandBackSprites[i].flipping = false;
			split1HitSprites[i].flipping = false;
			split2HitSprites[i].flipping = false;
		}
		// Bounds go back to their home values, undoing the slides and placeCard relayouts made
		// during the round.
		for (int i = 0; i < playerHitSprites.length; i++) {
			playerHitSprites[i].left = playerHitSprites[i].homeLeft;
			playerHitSprites[i].right = playerHitSprites[i].homeRight;
			playerHitSprites[i].top = playerHitSprites[i].homeTop;
			playerHitSprites[i].bottom = playerHitSprites[i].homeBottom;
		}
		for (int i = 0; i < playerStartSprites.length; i++) {
			playerStartSprites[i].left = playerStartSprites[i].homeLeft;
			playerStartSprites[i].right = playerStartSprites[i].homeRight;
			playerStartSprites[i].top = playerStartSprites[i].homeTop;
			playerStartSprites[i].bottom = playerStartSprites[i].homeBottom;
			split1StartSprites[i].left = split1StartSprites[i].homeLeft;
			split1StartSprites[i].right = split1StartSprites[i].homeRight;
			split1StartSprites[i].top = split1StartSprites[i].homeTop;
			split1StartSprites[i].bottom = split1StartSprites[i].homeBottom;
			split2StartSprites[i].left = split2StartSprites[i].homeLeft;
			split2StartSprites[i].right = split2StartSprites[i].homeRight;
			split2StartSprites[i].top = split2StartSprites[i].homeTop;
			split2StartSprites[i].bottom = split2StartSprites[i].homeBottom;
			dealerHitSprites[i].left = dealerHitSprites[i].homeLeft;
			dealerHitSprites[i].right = dealerHitSprites[i].homeRight;
			dealerHitSprites[i].top = dealerHitSprites[i].homeTop;
			dealerHitSprites[i].bottom = dealerHitSprites[i].homeBottom;
			split1HitSprites[i].left = split1HitSprites[i].homeLeft;
			split1HitSprites[i].right = split1HitSprites[i].homeRight;
			split1HitSprites[i].top = split1HitSprites[i].homeTop;
			split1HitSprites[i].bottom = split1HitSprites[i].homeBottom;
			split2HitSprites[i].left = split2HitSprites[i].homeLeft;
			split2HitSprites[i].right = split2HitSprites[i].homeRight;
			split2HitSprites[i].top = split2HitSprites[i].homeTop;
			split2HitSprites[i].bottom = split2HitSprites[i].homeBottom;
		}
		for (int i = 0; i < dealerStartSprites.length; i++) {
			dealerStartSprites[i].left = dealerStartSprites[i].homeLeft;
			dealerStartSprites[i].right = dealerStartSprites[i].homeRight;
			dealerStartSprites[i].top = dealerStartSprites[i].homeTop;
			dealerStartSprites[i].bottom = dealerStartSprites[i].homeBottom;
			split1HandSprites[i].left = split1HandSprites[i].homeLeft;
			split1HandSprites[i].right = split1HandSprites[i].homeRight;
			split1HandSprites[i].top = split1HandSprites[i].homeTop;
			split1HandSprites[i].bottom = split1HandSprites[i].homeBottom;
			split2HandSprites[i].left = split2HandSprites[i].homeLeft;
			split2HandSprites[i].right = split2HandSprites[i].homeRight;
			split2HandSprites[i].top = split2HandSprites[i].homeTop;
			split2HandSprites[i].bottom = split2HandSprites[i].homeBottom;
		}
		for (int i = 0; i < playerHandSprites.length; i++) {
			playerHandSprites[i].left = playerHandSprites[i].homeLeft;
			playerHandSprites[i].right = playerHandSprites[i].homeRight;
			playerHandSprites[i].top = playerHandSprites[i].homeTop;
			playerHandSprites[i].bottom = playerHandSprites[i].homeBottom;
			playerHandBackSprites[i].left = playerHandBackSprites[i].homeLeft;
			playerHandBackSprites[i].right = playerHandBackSprites[i].homeRight;
			playerHandBackSprites[i].top = playerHandBackSprites[i].homeTop;
			playerHandBackSprites[i].bottom = playerHandBackSprites[i].homeBottom;
		}
	}

	/**
	 * Allocates every sprite. It must run before layoutTable, which dereferences each one, and
	 * because new sprites lose any earlier bounds, layoutTable must run again afterwards.
	 */
	public void createSprites() {
		dealerSprite = new AnimatedStack();
		for (int i = 0; i < playerStartSprites.length; i++) {
			playerStartSprites[i] = new AnimatedStack();
			playerHitSprites[i] = new AnimatedStack();
			split1StartSprites[i] = new AnimatedStack();
			split2StartSprites[i] = new AnimatedStack();
		}
		for (int i = 0; i < dealerStartSprites.length; i++) {
			dealerStartSprites[i] = new AnimatedStack();
			playerHandSprites[i] = new AnimatedStack();
			dealerHitSprites[i] = new AnimatedStack();
			playerHandBackSprites[i] = new AnimatedStack();
			split1HandSprites[i] = new AnimatedStack();
			split2HandSprites[i] = new AnimatedStack();
			split1HitSprites[i] = new AnimatedStack();
			split2HitSprites[i] = new AnimatedStack();
		}
		firstTotalTensSprite = new AnimatedStack();
		firstTotalOnesSprite = new AnimatedStack();
		split1TotalTensSprite = new AnimatedStack();
		split1TotalOnesSprite = new AnimatedStack();
		split2TotalTensSprite = new AnimatedStack();
		split2TotalOnesSprite = new AnimatedStack();
		betTensSprite = new AnimatedStack();
		betOnesSprite = new AnimatedStack();
		hitButtonSprite = new AnimatedStack();
		standButtonSprite = new AnimatedStack();
		splitButtonSprite = new AnimatedStack();
		doubleButtonSprite = new AnimatedStack();
		surrenderButtonSprite = new AnimatedStack();
		split1DoubleButtonSprite = new AnimatedStack();
		split2DoubleButtonSprite = new AnimatedStack();
		standButtonSprite = new AnimatedStack();
		insuranceButtonSprite = new AnimatedStack();
		resultBannerSprite = new AnimatedStack();
		outcomeBannerSprite = new AnimatedStack();
		secondOutcomeBannerSprite = new AnimatedStack();
		gameOverSprite = new AnimatedStack();
		restartButtonSprite = new AnimatedStack();
		quitButtonSprite = new AnimatedStack();
	}

	/**
	 * Peeks the next undrawn id into playerCardIds[playerCardCount] without consuming it.
	 * assignDealerCard must follow with the same playerCardCount, so that the id and the rank land
	 * in one slot and describe one card.
	 */
	public void assignPlayerCard() {
		for (int i = 0; i < 52; i++) {
			if (((Integer) deck.get(i)).intValue() == 99) {

			} else {
				playerCardIds[playerCardCount] = ((Integer) deck.get(i)).intValue();
				break;
			}
		}
	}

	/**
	 * Consumes the next undrawn card: stores its rank in playerCardValues[playerCardCount],
	 * recomputes dealerTotal over slots 0 to playerCardCount and marks the deck entry 99. Id 40,
	 * for example, gives rank 40 - 38 = 2.
	 */
	public void assignDealerCard() {

		for (int i = 0; i < 52; i++) {
			if (((Integer) deck.get(i)).intValue() == 99) {

			} else {
				if (((Integer) deck.get(i)).intValue() < 13) {
					playerCardValues[playerCardCount] = ((Integer) deck.get(i)).intValue() + 1;
				} else if (((Integer) deck.get(i)).intValue() > 12
						&& ((Integer) deck.get(i)).intValue() < 26) {
					playerCardValues[playerCardCount] = ((Integer) deck.get(i)).intValue() - 12;
				} else if (((Integer) deck.get(i)).intValue() > 25
						&& ((Integer) deck.get(i)).intValue() < 39) {
					playerCardValues[playerCardCount] = ((Integer) deck.get(i)).intValue() - 25;
				} else if (((Integer) deck.get(i)).intValue() > 38) {
					playerCardValues[playerCardCount] = ((Integer) deck.get(i)).intValue() - 38;
				}
				dealerTotal = 0;
				dealerTotal = computeHandTotal(playerCardValues, playerCardCount);
				deck.set(i, 99);
				break;
			}
		}

	}

	/**
	 * Must be called before any frame that can report a change, because the listener is invoked
	 * without a null check.
	 */
	void setListener(GameListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds three times the bet, 30 for a bet of 10; it is called only when a firstHandBlackjack
	 * natural wins.
	 */
	public void awardTripleBet() {
		GameState.chips += GameState.bet + GameState.bet + GameState.bet;
	}

	/**
	 * Returns one bet, for a push in single-hand play and for two naturals.
	 */
	public void awardSingleBet() {
		GameState.chips += GameState.bet;
	}

	/**
	 * Same amount as payHalfBet, paid when the first split hand's tie banner ends.
	 */
	public void awardHalfBetLater() {
		int half = GameState.bet / 2;
		GameState.chips += half;
	}

	/**
	 * Same amount as payFullBet, 14 for a bet of 15, paid when the first split hand's win banner
	 * ends.
	 */
	public void awardFullBetLater() {
		int half = GameState.bet / 2;
		int total = half + half;
		GameState.chips += total;
	}

	/**
	 * Callbacks to the owning view. onScoreChanged is invoked when a result finishes, before the
	 * chip check and new game. onRoundUpdate is invoked after a frame reports a change.
	 */
	interface GameListener {
		void onRoundUpdate();

		/**
		 * Called by animateGameOver on the frame the restart button's timed animation ends.
		 */
		void onRestartRequested();

		void onScoreChanged();

		/**
		 * Called by animateGameOver on the frame the quit button's timed animation ends.
		 */
		void onFinishRequested();
	}

}
