package com.cyrerel.blackjack;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The graphics view, which draws the game's screens and routes touches to
 * them.  Game state 0 is the title screen, 1 the action panel, 2 the betting
 * screen and 3 a round in play.<br><br>
 *
 * The view only renders when requestRender() is called, so nothing is drawn
 * while there are no animations.
 */
public class GameView extends GLSurfaceView implements
    GLSurfaceView.Renderer, BlackjackGame.GameListener,
    ActionPanel.ActionListener {

  //Combined projection and view matrix used for drawing.
  static final float[] mvpMatrix = new float[16];

  /**
   * Shared by every instance because it is static; onSurfaceChanged fills it and onDrawFrame
   * rebuilds the view matrix on every frame.
   */
  private final static float[] projectionMatrix = new float[16];
  private final static float[] viewMatrix = new float[16];

  //Half width of the 9:16 view in scene units.
  static float scaleFactor, viewHalfWidth;

  /**
   * Used on the GL thread to load textures and to draw the title screen.
   */
  Context context;
  /**
   * Pixel size of one ninth of the viewport width. It stays 0 until onSurfaceChanged runs, so
   * touch mapping divides by 0f and gives infinite or NaN coordinates, which fail every hitTest.
   */
  public int unitScale = 0;
  public int surfaceWidth = 0;
  public int surfaceHeight = 0;

  //Last touch position in scene coordinates.
  public float touchX, touchY;

  boolean glInitialized = false;
  boolean stateSaved = false;
  boolean redrawNeeded = false;

  //Frame timing used to advance animations.
  long pauseStart = 0;
  /**
   * frameDelta keeps its last value on the frames where a new start time is taken, and it starts
   * at 0.
   */
  long frameTime, frameDelta = 0;

  //Graphic screen components.
  ActionPanel actionPanel; //The action panel buttons
  ChipStacks betPanel; //The chip stacks used for betting.
  MenuAnimator menuScreen; //The game's title sprites.  Initially displayed at start.
  BlackjackGame tableScreen; //The playing screen with hands, chips, etc.
  ScoreDisplay statusBar; //The current bet and total chips.

  //Set once the table background is loaded; cleared when the textures are loaded again without it.
  static boolean backgroundLoaded = false;


  /**
   * Null until setInterface is called, while score panel taps and the animation callbacks use it
   * directly.
   */
  GameViewListener listener; //Callbacks triggered by animations ending.

  /**
   * Check if an animation requires rendering of the scene.
   * @param redraw request rendering when true
   */
  public void redrawIf(boolean redraw) {
    if (redraw) {
      requestRender();
    }
  }

  /**
   * Load textures and calculate sprite locations.  Used initially,
   * and to reload after context loss.  This method is called within
   * onSurfaceCreated.
   */
  public synchronized void layoutScene() {
    // Called from onSurfaceCreated, so this runs on the GL thread with a current context, as
    // texture uploads need.
    GameState.textures.loadCardTextures(this.context);

    //Half width of a 9:16 view.
    viewHalfWidth = 0.5625f;

    // The scene is 2 units tall (-1 to 1), so a 9:16 view is 2 * 9/16 = 1.125 wide and 0.5625 is
    // half of that. Every layout below scales x by it.
    menuScreen.layout(viewHalfWidth);
    actionPanel.layout(viewHalfWidth);
    // On the first surface, surfaceWidth and surfaceHeight are still 0 because GLSurfaceView calls
    // onSurfaceChanged after onSurfaceCreated.
    betPanel.layout(viewHalfWidth, surfaceWidth, surfaceHeight);
    statusBar.layout(viewHalfWidth);
    tableScreen.layoutTable(viewHalfWidth);

    //After the first layout, restore the sprite bounds saved in onPause.
    if (stateSaved) {
      // This overwrites the bounds that layoutTable just set with the values onPause stored. The
      // corner-to-edge mapping here must mirror onPause exactly.
      for (int aSprite = 0; aSprite < tableScreen.playerHitSprites.length; aSprite++) {
        tableScreen.playerHitSprites[aSprite].left = tableScreen.playerHitSprites[aSprite].cornerX;
        tableScreen.playerHitSprites[aSprite].right = tableScreen.playerHitSprites[aSprite].cornerY;
        tableScreen.playerHitSprites[aSprite].top = tableScreen.playerHitSprites[aSprite].cornerZ;
        tableScreen.playerHitSprites[aSprite].bottom = tableScreen.playerHitSprites[aSprite].cornerW;
      }

      // This loop bound also indexes the six other arrays, so each of them must be at least as
      // long as playerStartSprites.
      for (int aSprite = 0; aSprite < tableScreen.playerStartSprites.length; aSprite++) {
        tableScreen.playerStartSprites[aSprite].left = tableScreen.playerStartSprites[aSprite].cornerX;
        tableScreen.playerStartSprites[aSprite].right = tableScreen.playerStartSprites[aSprite].cornerY;
        tableScreen.playerStartSprites[aSprite].top = tableScreen.playerStartSprites[aSprite].cornerZ;
        tableScreen.playerStartSprites[aSprite].bottom = tableScreen.playerStartSprites[aSprite].cornerW;

        tableScreen.split1StartSprites[aSprite].left = tableScreen.split1StartSprites[aSprite].cornerX;
        tableScreen.split1StartSprites[aSprite].right = tableScreen.split1StartSprites[aSprite].cornerY;
        tableScreen.split1StartSprites[aSprite].top = tableScreen.split1StartSprites[aSprite].cornerZ;
        tableScreen.split1StartSprites[aSprite].bottom = tableScreen.split1StartSprites[aSprite].cornerW;

        tableScreen.split2StartSprites[aSprite].left = tableScreen.split2StartSprites[aSprite].cornerX;
        tableScreen.split2StartSprites[aSprite].right = tableScreen.split2StartSprites[aSprite].cornerY;
        tableScreen.split2StartSprites[aSprite].top = tableScreen.split2StartSprites[aSprite].cornerZ;
        tableScreen.split2StartSprites[aSprite].bottom = tableScreen.split2StartSprites[aSprite].cornerW;

        tableScreen.dealerStartSprites[aSprite].left = tableScreen.dealerStartSprites[aSprite].cornerX;
        tableScreen.dealerStartSprites[aSprite].right = tableScreen.dealerStartSprites[aSprite].cornerY;
        tableScreen.dealerStartSprites[aSprite].top = tableScreen.dealerStartSprites[aSprite].cornerZ;
        tableScreen.dealerStartSprites[aSprite].bottom = tableScreen.dealerStartSprites[aSprite].cornerW;


        tableScreen.split1HandSprites[aSprite].left = tableScreen.split1HandSprites[aSprite].cornerX;
        tableScreen.split1HandSprites[aSprite].right = tableScreen.split1HandSprites[aSprite].cornerY;
        tableScreen.split1HandSprites[aSprite].top = tableScreen.split1HandSprites[aSprite].cornerZ;
        tableScreen.split1HandSprites[aSprite].bottom = tableScreen.split1HandSprites[aSprite].cornerW;

        tableScreen.split2HandSprites[aSprite].left = tableScreen.split2HandSprites[aSprite].cornerX;
        tableScreen.split2HandSprites[aSprite].right = tableScreen.split2HandSprites[aSprite].cornerY;
        tableScreen.split2HandSprites[aSprite].top = tableScreen.split2HandSprites[aSprite].cornerZ;
        tableScreen.split2HandSprites[aSprite].bottom = tableScreen.split2HandSprites[aSprite].cornerW;

        tableScreen.playerHandSprites[aSprite].left = tableScreen.playerHandSprites[aSprite].cornerX;
        tableScreen.playerHandSprites[aSprite].right = tableScreen.playerHandSprites[aSprite].cornerY;
        tableScreen.playerHandSprites[aSprite].top = tableScreen.playerHandSprites[aSprite].cornerZ;
        tableScreen.playerHandSprites[aSprite].bottom = tableScreen.playerHandSprites[aSprite].cornerW;
      }
    }
    // Set after the first layout, so the first call skips the restore and onPause saves only once
    // bounds exist.
    stateSaved = true;
  }

  /**
   * Compares the current touch coordinates to a sprite.  If the sprite is not
   * currently animating and the touch location is within a sprite's bounds,
   * a hit is returned.
   * @param sim a 2D square sprite
   */
  public boolean hitTest(AnimatedStack sim) {

    // Scene y grows upward, so top is the larger bound. Because the comparisons are strict, a
    // touch exactly on an edge misses, and an animating sprite never hits.
    return !sim.active && touchX > sim.left && touchX < sim.right
        && touchY < sim.top && touchY > sim.bottom;
  }

  /**
   * Map touch coordinates to scene coordinates, with 0,0 being the center,
   * and handle taps on the current screen's buttons.
   */
  @Override
  public synchronized boolean onTouchEvent(MotionEvent ev) {
    // Every action other than ACTION_DOWN falls out of the switch and still returns true, so the
    // gesture is consumed.
    final int action = ev.getAction();
    float x = ev.getX();
    float y = ev.getY();

    // For a 1080x2400 surface, unitScale is 120 and the viewport is 1080x1920 with a 240 px band
    // above it. A touch at x = 1080 maps to (1080 - 540) / 540 * 0.5625 = 0.5625, and a touch at y
    // = 240 maps to (1200 - 240) / 960 = 1. This matches the ortho bounds.
    touchX = (x - surfaceWidth / 2f) / (9 * unitScale / 2f) * viewHalfWidth;
    touchY = (surfaceHeight / 2f - y) / (16 * unitScale / 2f);

    // ACTION_MASK removes the pointer index bits that getAction() packs into multi-touch events.
    final int whichButton = action & MotionEvent.ACTION_MASK;

    //Compare the current touch coordinates to buttons.  Remember to only allow
    //pressing when the previous animation has finished.
    switch (whichButton) {

      case MotionEvent.ACTION_DOWN:
        // Further title taps are ignored while transitioning is set.
        if (menuScreen.transitioning == false && GameState.gameState == 0) {
          if (hitTest(menuScreen.dealAnim)) {
            menuScreen.dealAnim.active = true;
            menuScreen.transitioning = true;
            requestRender();
          } else if (hitTest(menuScreen.optionsAnim)) {
            menuScreen.transitioning = true;
            menuScreen.optionsAnim.active = true;
            requestRender();
          }
        } else if (actionPanel.animating == false && GameState.gameState == 1) {
          // These are separate ifs, but the button rows in ActionPanel.layout do not overlap in y,
          // so one tap hits at most one button.
          if (hitTest(actionPanel.storeButton)) {
            actionPanel.storeButton.active = true;
            actionPanel.animating = true;
            requestRender();
          }

          if (hitTest(actionPanel.privacyButton)) {
            actionPanel.privacyButton.active = true;
            actionPanel.animating = true;
            requestRender();
          }

          if (hitTest(actionPanel.promptButton)) {
            actionPanel.promptButton.active = true;
            actionPanel.animating = true;
            requestRender();
          }

          if (hitTest(actionPanel.backButton)) {
            actionPanel.backButton.active = true;
            actionPanel.animating = true;
            requestRender();
          }
        }

        // This runs independently of the state branches below, so the same tap still goes on to
        // reach them.
        if (hitTest(statusBar.scorePanel)
            && (GameState.gameState == 2
            || GameState.gameState == 3)) {
          if (GameState.soundOn) {
            GameState.soundOn = false;
          } else {
            GameState.soundOn = true;
          }
          listener.onSoundChanged();
          requestRender();
        }


        //During the betting round, a tap on an affordable chip stack places
        //that bet and starts a new round.  Taps that change nothing return
        //without rendering.
        if (GameState.gameState == 2) {
          // A bet is taken only when all five stacks are idle, so a tap during a chip animation is
          // dropped.
          if (betPanel.stackTwo.active == false && betPanel.stackThree.active == false &&
              betPanel.stackFour.active == false && betPanel.stackFive.active == false &&
              betPanel.stackSix.active == false) {
            // Requiring chips >= stake keeps chips from going negative. pendingCount gets the
            // balance before the deduction: with 100 chips, this gives pendingCount 100, bet 5 and
            // chips 95.
            if (GameState.chips >= 5 && hitTest(betPanel.stackTwo)) {
              playChipSound();
              // resetRound runs before the new bet and balance are set, and startNewRound runs
              // after them.
              tableScreen.resetRound();
              betPanel.stackTwo.active = true;
              GameState.bet = 5;
              betPanel.pendingCount = GameState.chips;
              GameState.chips -= GameState.bet;
              tableScreen.startNewRound();

            } else if (GameState.chips >= 10 && hitTest(betPanel.stackThree)) {
              playChipSound();
              tableScreen.resetRound();
              betPanel.stackThree.active = true;
              GameState.bet = 10;
              betPanel.pendingCount = GameState.chips;
              GameState.chips -= GameState.bet;
              tableScreen.startNewRound();

            } else if (GameState.chips >= 20 && hitTest(betPanel.stackFour)) {
              playChipSound();
              tableScreen.resetRound();
              betPanel.stackFour.active = true;
              GameState.bet = 20;
              betPanel.pendingCount = GameState.chips;
              GameState.chips -= GameState.bet;
              tableScreen.startNewRound();

            } else if (GameState.chips >= 50 && hitTest(betPanel.stackFive)) {
              playChipSound();
              tableScreen.resetRound();
              betPanel.stackFive.active = true;
              GameState.bet = 50;
              betPanel.pendingCount = GameState.chips;
              GameState.chips -= GameState.bet;
              tableScreen.startNewRound();

            } else if (GameState.chips >= 100 && hitTest(betPanel.stackSix)) {
              playChipSound();
              tableScreen.resetRound();
              betPanel.stackSix.active = true;
              GameState.bet = 100;
              betPanel.pendingCount = GameState.chips;
              GameState.chips -= GameState.bet;
              tableScreen.startNewRound();
            } else {
              return true;
            }
          } else {
            return true;
          }
        }

        //Check when the player is playing the table and gives input
        else if (tableScreen.gameOver == false && GameState.gameState == 3
            && tableScreen.roundFinished && !tableScreen.actionPending) {

          // The < 10 guard keeps the sprite index at most 9.
          if (tableScreen.dealerCardCount < 10 && hitTest(tableScreen.hitButtonSprite)) {
            playCardSound();
            tableScreen.actionPending = true;
            tableScreen.hitButtonSprite.active = true;
            tableScreen.playerStartSprites[tableScreen.dealerCardCount].active = true;
            tableScreen.playerStartSprites[tableScreen.dealerCardCount].soundPending = true;
          } else if (hitTest(tableScreen.standButtonSprite)) {
            playCardSound();
            tableScreen.actionPending = true;
            tableScreen.standButtonSprite.active = true;
            tableScreen.insuranceTaken = true;
            tableScreen.playerHandBackSprites[1].flipping = true;
          } else if (tableScreen.holeCardHidden && GameState.chips >= GameState.bet
              && tableScreen.dealerCardCount < 10 && hitTest(tableScreen.insuranceButtonSprite)) {
            // With chips 40 and bet 20, this leaves chips 20 and bet 40.
            playCardSound();
            tableScreen.actionPending = true;
            tableScreen.insuranceButtonSprite.active = true;
            tableScreen.playerStartSprites[tableScreen.dealerCardCount].active = true;
            tableScreen.playerStartSprites[tableScreen.dealerCardCount].soundPending = true;
            // The deduction happens before the bet doubles, so it equals the original bet.
            // Swapping these lines would deduct twice the bet.
            GameState.chips -= GameState.bet;
            GameState.bet += GameState.bet;
          } else if (tableScreen.holeCardHidden && tableScreen.dealerCardCount == 2
              && tableScreen.dealerCardValues[0] == tableScreen.dealerCardValues[1]
              && GameState.chips >= GameState.bet && hitTest(tableScreen.splitButtonSprite)) {
            // Offered only with exactly two dealer cards of equal value and enough chips to match
            // the bet.
            playCardSound();
            tableScreen.actionPending = true;
            tableScreen.holeCardHidden = false;
            tableScreen.splitMode = true;
            // Clearing roundFinished while splitMode is set routes later taps to the split branch
            // below instead of this one.
            tableScreen.roundFinished = false;

            tableScreen.splitButtonSprite.active = true;
            tableScreen.dealerStartSprites[0].active = true;
            tableScreen.dealerStartSprites[1].active = true;
            tableScreen.dealerStartSprites[0].soundPending = true;
            tableScreen.dealerStartSprites[1].soundPending = true;
            GameState.chips -= GameState.bet;
            GameState.bet += GameState.bet;
          } else {
            return true;
          }
        } else if (tableScreen.gameOver == false && GameState.gameState == 3
            && tableScreen.splitMode) {
          // Each hitAllowed flag admits one press per side, and nothing shown here clears it
          // again.
          if (tableScreen.hitAllowedA == false && tableScreen.split1CardCount < 10
              && hitTest(tableScreen.doubleButtonSprite)) {
            playCardSound();
            tableScreen.hitAllowedA = true;
            tableScreen.doubleButtonSprite.active = true;
            tableScreen.split1StartSprites[tableScreen.split1CardCount].active = true;
            tableScreen.split1StartSprites[tableScreen.split1CardCount].soundPending = true;
          } else if (tableScreen.hitAllowedB == false &&
              (tableScreen.split1Total > 21 || tableScreen.dealerStood) &&
              tableScreen.split2CardCount < 10 &&
              hitTest(tableScreen.split1DoubleButtonSprite)) {
            playCardSound();
            tableScreen.hitAllowedB = true;
            tableScreen.split1DoubleButtonSprite.active = true;
            tableScreen.split2StartSprites[tableScreen.split2CardCount].active = true;
            tableScreen.split2StartSprites[tableScreen.split2CardCount].soundPending = true;
          } else if (tableScreen.hitAllowedA == false &&
              hitTest(tableScreen.surrenderButtonSprite)) {
            playCardSound();
            tableScreen.hitAllowedA = true;
            tableScreen.surrenderButtonSprite.active = true;
            // Setting dealerStood also satisfies the condition of both B-side branches.
            tableScreen.dealerStood = true;
          } else if (tableScreen.hitAllowedB == false &&
              (tableScreen.split1Total > 21 || tableScreen.dealerStood)
              && hitTest(tableScreen.split2DoubleButtonSprite)) {
            playCardSound();
            tableScreen.hitAllowedB = true;
            tableScreen.split2DoubleButtonSprite.active = true;
            tableScreen.awardDoubleBet = true;
            tableScreen.playerHandBackSprites[1].flipping = true;
          } else {
            return true;
          }
        } else if (GameState.gameState == 3 && tableScreen.gameOver == true
            && tableScreen.bankrupt == true) {
          // Each button responds only while the other is idle. Clearing bankrupt stops this branch
          // from matching again.
          if (tableScreen.quitButtonSprite.active == false &&
              hitTest(tableScreen.restartButtonSprite)) {
            playCardSound();
            tableScreen.bankrupt = false;
            tableScreen.restartButtonSprite.active = true;
          } else if (tableScreen.restartButtonSprite.active == false &&
              hitTest(tableScreen.quitButtonSprite)) {
            playCardSound();
            tableScreen.bankrupt = false;
            tableScreen.quitButtonSprite.active = true;
          } else {
            return true;
          }
        } else {
          return true;
        }
        // Reached only after a branch changed state; taps that changed nothing returned earlier
        // without rendering.
        requestRender();
        break;
    }
    return true;

  }

  /**
   * Sets up an OpenGL ES 2.0 surface which renders on demand, and creates
   * the screen components.
   * @param context the owning context
   */
  public GameView(Context context) {
    super(context);

    // GLSurfaceView requires the client version before setRenderer and the render mode after it.
    setEGLContextClientVersion(2);
    setPreserveEGLContextOnPause(true);
    setRenderer(this);
    this.context = context;


    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    menuScreen = new MenuAnimator();

    actionPanel = new ActionPanel();
    actionPanel.setListener(this);

    betPanel = new ChipStacks();
    statusBar = new ScoreDisplay();

    tableScreen = new BlackjackGame();
    tableScreen.createSprites();
    tableScreen.setListener(this);

    //Reset application state on new context/activity
    GameState.gameState = 0;
    // GameState fields are static and outlive a view, so each new view resets them.
    stateSaved = false;
    GameState.showTitle();
  }

  /**
   * Draws the screen that belongs to the current game state, and requests
   * another frame while the title or betting animations are still running.
   */
  @Override
  public synchronized void onDrawFrame(GL10 gl) {

    // Reset every frame, so only an animation that reports true on this frame keeps the loop
    // going.
    redrawNeeded = false; //Reset the redraw flag.

    frameTime = SystemClock.uptimeMillis();

    // Set the camera position (View matrix)
    Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0f, 0f, 0f, 0f, 1.0f,
        0.0f);

    // Calculate the combined projection and view matrices.
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

    //The start time is taken on one frame and the delta on the next.
    //The delta is capped at 33 ms.
    if (pauseStart == 0) {
      // The delta is measured only on every second frame. Frames at 1000 and 1016 ms give 16 ms,
      // while a 200 ms stall gives 33, so animations do not jump.
      pauseStart = frameTime;
    } else {
      frameDelta = frameTime - pauseStart;
      if (frameDelta > 33) {
        frameDelta = 33;
      }
      pauseStart = 0;
    }

    // Redraw background color
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    //Draw title sequence if the app is in startup
    if (GameState.gameState == 0) {
      //The animation calls request a redraw when they return true.
      redrawNeeded = menuScreen.updateAnimations(context, frameDelta);

      //Draw the action panel
    } else if (GameState.gameState == 1) {
      // The early return skips redrawIf; the panel keeps frames coming through onRoundUpdate
      // instead.
      actionPanel.animate(frameDelta);
      return; //All updates done
    } else if (GameState.gameState == 2) {
      //Draw the bet placing screen.
      redrawNeeded = betPanel.update(frameDelta);
      // Rebuilt from GameState on every frame, so bet and chip changes made by taps show on the
      // next render.
      statusBar.setScore(GameState.bet);
      statusBar.setTotal(GameState.chips);
      statusBar.buildVertices(GameState.textures);

      //Draw the round in play.
    } else if (GameState.gameState == 3) {

      // redrawNeeded stays false in this state, so further frames come only from requestRender
      // calls.
      tableScreen.updateGame(frameDelta);
      statusBar.setScore(GameState.bet);
      statusBar.setTotal(GameState.chips);
      statusBar.buildVertices(GameState.textures);
    }

    //Request another frame while an animation is running
    redrawIf(redrawNeeded);
  }

  /**
   * Sets the receiver of the view's callbacks.
   */
  void setInterface(GameViewListener listener) {
    this.listener = listener;
  }

  /**
   * Save the sprite bounds so layoutScene can restore them
   * after the surface is created again.
   */
  @Override
  public void onPause() {

    // Skipped until layoutScene has run once. The mapping left to cornerX, right to cornerY, top
    // to cornerZ and bottom to cornerW must match the restore.
    if (stateSaved) {
      for (int aSprite = 0; aSprite < tableScreen.playerHitSprites.length; aSprite++) {
        tableScreen.playerHitSprites[aSprite].cornerX = tableScreen.playerHitSprites[aSprite].left;
        tableScreen.playerHitSprites[aSprite].cornerY = tableScreen.playerHitSprites[aSprite].right;
        tableScreen.playerHitSprites[aSprite].cornerZ = tableScreen.playerHitSprites[aSprite].top;
        tableScreen.playerHitSprites[aSprite].cornerW = tableScreen.playerHitSprites[aSprite].bottom;
      }

      // As in layoutScene, the other arrays must be at least as long as playerStartSprites.
      for (int aSprite = 0; aSprite < tableScreen.playerStartSprites.length; aSprite++) {
        tableScreen.playerStartSprites[aSprite].cornerX = tableScreen.playerStartSprites[aSprite].left;
        tableScreen.playerStartSprites[aSprite].cornerY = tableScreen.playerStartSprites[aSprite].right;
        tableScreen.playerStartSprites[aSprite].cornerZ = tableScreen.playerStartSprites[aSprite].top;
        tableScreen.playerStartSprites[aSprite].cornerW = tableScreen.playerStartSprites[aSprite].bottom;

        tableScreen.split1StartSprites[aSprite].cornerX = tableScreen.split1StartSprites[aSprite].left;
        tableScreen.split1StartSprites[aSprite].cornerY = tableScreen.split1StartSprites[aSprite].right;
        tableScreen.split1StartSprites[aSprite].cornerZ = tableScreen.split1StartSprites[aSprite].top;
        tableScreen.split1StartSprites[aSprite].cornerW = tableScreen.split1StartSprites[aSprite].bottom;

        tableScreen.split2StartSprites[aSprite].cornerX = tableScreen.split2StartSprites[aSprite].left;
        tableScreen.split2StartSprites[aSprite].cornerY = tableScreen.split2StartSprites[aSprite].right;
        tableScreen.split2StartSprites[aSprite].cornerZ = tableScreen.split2StartSprites[aSprite].top;
        tableScreen.split2StartSprites[aSprite].cornerW = tableScreen.split2StartSprites[aSprite].bottom;

        tableScreen.dealerStartSprites[aSprite].cornerX = tableScreen.dealerStartSprites[aSprite].left;
        tableScreen.dealerStartSprites[aSprite].cornerY = tableScreen.dealerStartSprites[aSprite].right;
        tableScreen.dealerStartSprites[aSprite].cornerZ = tableScreen.dealerStartSprites[aSprite].top;
        tableScreen.dealerStartSprites[aSprite].cornerW = tableScreen.dealerStartSprites[aSprite].bottom;

        tableScreen.split1HandSprites[aSprite].cornerX = tableScreen.split1HandSprites[aSprite].left;
        tableScreen.split1HandSprites[aSprite].cornerY = tableScreen.split1HandSprites[aSprite].right;
        tableScreen.split1HandSprites[aSprite].cornerZ = tableScreen.split1HandSprites[aSprite].top;
        tableScreen.split1HandSprites[aSprite].cornerW = tableScreen.split1HandSprites[aSprite].bottom;

        tableScreen.split2HandSprites[aSprite].cornerX = tableScreen.split2HandSprites[aSprite].left;
        tableScreen.split2HandSprites[aSprite].cornerY = tableScreen.split2HandSprites[aSprite].right;
        tableScreen.split2HandSprites[aSprite].cornerZ = tableScreen.split2HandSprites[aSprite].top;
        tableScreen.split2HandSprites[aSprite].cornerW = tableScreen.split2HandSprites[aSprite].bottom;

        tableScreen.playerHandSprites[aSprite].cornerX = tableScreen.playerHandSprites[aSprite].left;
        tableScreen.playerHandSprites[aSprite].cornerY = tableScreen.playerHandSprites[aSprite].right;
        tableScreen.playerHandSprites[aSprite].cornerZ = tableScreen.playerHandSprites[aSprite].top;
        tableScreen.playerHandSprites[aSprite].cornerW = tableScreen.playerHandSprites[aSprite].bottom;
      }
    }

    // The bounds are saved before the rendering thread is paused.
    super.onPause();

  }

  /**
   * Fit the largest 9:16 viewport into the surface, centered, and set up
   * the projection.
   */
  @Override
  public void onSurfaceChanged(GL10 gl10, int width, int height) {
    // Enable depth test
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);

    // Kept for mapping touches and for the bet panel layout.
    surfaceWidth = width;
    surfaceHeight = height;

    // Integer division gives the largest 9:16 box that fits. For 1000x1800, min(111, 112) = 111
    // gives a 999x1776 viewport at offsets 0 and 12.
    unitScale = (Math.min(width / 9, height / 16));
    // The ortho bounds use viewHalfWidth, which layoutScene set in onSurfaceCreated before this
    // call.
    GLES20.glViewport((int) ((width - 9 * unitScale) / 2f), (int) ((height - 16 * unitScale) / 2f),
        9 * unitScale, 16 * unitScale);

    // Create a new orthographic projection matrix.
    Matrix.orthoM(projectionMatrix, 0, -viewHalfWidth, viewHalfWidth, -1, 1, 3f, 20f);

    // Set the camera position (View matrix)
    Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0f, 0f, 0f, 0f, 1.0f,
        0.0f);

    // Calculate the combined projection and view matrices.
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
  }

  /**
   * Lays out the scene on first creation.  When the surface is created
   * again without a preserved context, the GL buffers and textures are
   * released and loaded again.
   * @param gl
   * @param eglConfig
   */
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {

    //Initial load
    if (!glInitialized) {
      // First creation: only load, with nothing to release.
      layoutScene();
      glInitialized = true;
    } else {
      //Nothing to reload when the context was preserved
      if (GLES20.glIsTexture(GameState.textures.cardsTexture)) {
        // A preserved context still holds the buffers and textures; a device may drop it although
        // preservation was requested. This return leaves backgroundLoaded unchanged.
        return;
      } else { //The context was lost, reload everything
        // Old names are deleted before layoutScene generates new ones.
        releaseGlResources();

        layoutScene();
        if (GameState.gameState == 2
            || GameState.gameState == 3) {

          // The background texture is needed only on the betting and play screens. This return
          // also skips clearing backgroundLoaded.
          GameState.textures.loadBackgroundTexture(context);
          return;
        }
      }
    }

    //Just finished loading buffer data
    backgroundLoaded = false;
  }

  /**
   * Delete all GL textures and buffers held by the screen components.
   */
  public void releaseGlResources() {

    //Delete all buffers and textures
    GLES20.glDeleteTextures(TextureBank.textureCount, GameState.textures.cardTextureIds,  0);
    // Card textures are deleted as TextureBank.textureCount names, while the background is a
    // single texture.
    GLES20.glDeleteTextures(1, GameState.textures.backgroundTextureIds,  0);

    // A count of 1 frees only the first id in each vboIds array. GL ignores 0 and names it does
    // not know.
    GLES20.glDeleteBuffers(1, menuScreen.bannerAnim.vboIds, 0);
    GLES20.glDeleteBuffers(1, menuScreen.titleAnim.vboIds, 0);
    GLES20.glDeleteBuffers(1, menuScreen.dealAnim.vboIds, 0);
    GLES20.glDeleteBuffers(1, menuScreen.optionsAnim.vboIds, 0);

    GLES20.glDeleteBuffers(1, actionPanel.panelBackground.vboIds, 0);
    GLES20.glDeleteBuffers(1, actionPanel.backButton.vboIds, 0);
    GLES20.glDeleteBuffers(1, actionPanel.storeButton.vboIds, 0);
    GLES20.glDeleteBuffers(1, actionPanel.promptButton.vboIds, 0);
    GLES20.glDeleteBuffers(1, actionPanel.privacyButton.vboIds, 0);


    GLES20.glDeleteBuffers(1, betPanel.stackOne.vboIds, 0);
    GLES20.glDeleteBuffers(1, betPanel.stackTwo.vboIds, 0);
    GLES20.glDeleteBuffers(1, betPanel.stackThree.vboIds, 0);
    GLES20.glDeleteBuffers(1, betPanel.stackFour.vboIds, 0);
    GLES20.glDeleteBuffers(1, betPanel.stackFive.vboIds, 0);
    GLES20.glDeleteBuffers(1, betPanel.stackSix.vboIds, 0);

    GLES20.glDeleteBuffers(1, statusBar.topPanel.vboIds, 0);
    GLES20.glDeleteBuffers(1, statusBar.bottomPanel.vboIds, 0);
    GLES20.glDeleteBuffers(1, statusBar.digitRenderer.vertexBuffer, 0);
    GLES20.glDeleteBuffers(1, statusBar.slotRenderer.vertexBuffer, 0);
    GLES20.glDeleteBuffers(1, statusBar.scorePanel.vboIds, 0);


    GLES20.glDeleteBuffers(1, tableScreen.dealerSprite.vboIds, 0);
    // This loop bound covers all ten sprite arrays.
    for (int aSprite = 0; aSprite < tableScreen.playerStartSprites.length; aSprite++) {
      GLES20.glDeleteBuffers(1, tableScreen.playerStartSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.playerHitSprites[aSprite].vboIds, 0);

      GLES20.glDeleteBuffers(1, tableScreen.dealerStartSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.dealerHitSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.playerHandSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.playerHandBackSprites[aSprite].vboIds, 0);

      GLES20.glDeleteBuffers(1, tableScreen.split1StartSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.split2StartSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.split1HandSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.split2HandSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.split1HitSprites[aSprite].vboIds, 0);
      GLES20.glDeleteBuffers(1, tableScreen.split2HitSprites[aSprite].vboIds, 0);
    }
    GLES20.glDeleteBuffers(1, tableScreen.firstTotalTensSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.firstTotalOnesSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split1TotalTensSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split1TotalOnesSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split2TotalTensSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split2TotalOnesSprite.vboIds, 0);


    GLES20.glDeleteBuffers(1, tableScreen.betTensSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.betOnesSprite.vboIds, 0);

    GLES20.glDeleteBuffers(1, tableScreen.hitButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.standButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.splitButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.doubleButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.surrenderButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split1DoubleButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.split2DoubleButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.insuranceButtonSprite.vboIds, 0);


    GLES20.glDeleteBuffers(1, tableScreen.resultBannerSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.outcomeBannerSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.secondOutcomeBannerSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.gameOverSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.restartButtonSprite.vboIds, 0);
    GLES20.glDeleteBuffers(1, tableScreen.quitButtonSprite.vboIds, 0);

  }

  /**
   * Sound effects, played only while sound is on.
   */
  public static void playChipSound() {
    if (GameState.soundOn) {
      // The arguments are both channels at 0.6 volume, priority 0, no loop and normal rate.
      // SoundPool returns 0 when play fails.
      MainActivity.chipStreamId = MainActivity.chipSoundPool.play(MainActivity.chipSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  public static void playCardSound() {
    if (GameState.soundOn) {
      MainActivity.cardStreamId = MainActivity.cardSoundPool.play(MainActivity.cardSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  public static void playWinSound() {
    if (GameState.soundOn) {
      MainActivity.winStreamId = MainActivity.winSoundPool.play(MainActivity.winSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  public static void playLoseSound() {
    if (GameState.soundOn) {
      MainActivity.loseStreamId = MainActivity.loseSoundPool.play(MainActivity.loseSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  public static void playPushSound() {
    if (GameState.soundOn) {
      MainActivity.clickStreamId = MainActivity.clickSoundPool.play(MainActivity.clickSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  public static void playDealSound() {
    if (GameState.soundOn) {
      MainActivity.shuffleStreamId = MainActivity.shuffleSoundPool.play(MainActivity.shuffleSoundId, 0.6F, 0.6F, 0, 0, 1.0F);
    }
  }

  @Override
  public void onRoundUpdate() {
    // Keeps the on-demand render loop running while the action panel animates.
    requestRender();
  }

  @Override
  public void onPromptRequested() {
    // This and the following callbacks forward to listener, which must already be set.
    listener.onPromptRequested();
  }

  @Override
  public void onPrivacyRequested() {
    listener.onPrivacyRequested();
  }

  @Override
  public void onStoreRequested() {
    listener.onStoreRequested();
  }

  /**
   * Callbacks triggered by the view.
   */
  interface GameViewListener {
    void onRestartRequested();
    void onFinishRequested();
    void onSoundChanged();

    void onScoreChanged();
    void onPromptRequested();
    void onPrivacyRequested();
    void onStoreRequested();
  }

  @Override
  public void onRestartRequested() {
    listener.onRestartRequested();
  }

  @Override
  public void onScoreChanged() {
    listener.onScoreChanged();
  }

  @Override
  public void onFinishRequested() {
    listener.onFinishRequested();
  }
}
