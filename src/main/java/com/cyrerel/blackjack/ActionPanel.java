package com.cyrerel.blackjack;

/**
 * The action panel with its four buttons and their rendering.
 */
public class ActionPanel {

  //Rectangle buttons to press and animate
  AnimatedStack panelBackground;

  AnimatedStack storeButton, privacyButton, promptButton;
  AnimatedStack backButton;

  //Set while a button press animation runs; further presses are ignored.
  boolean animating = false;

  //Receives the button callbacks
  ActionListener listener;

  /**
   * Notified when button animations finish.
   */
  interface ActionListener {
    void onRoundUpdate();
    void onPromptRequested();
    void onPrivacyRequested();
    void onStoreRequested();
  }

  /**
   * Sets the receiver of the button callbacks.
   * @param l
   */
  void setListener(ActionListener l) {
    listener = l;
  }

  /**
   * Creates the panel background and its buttons.
   */
  public ActionPanel() {
    panelBackground = new AnimatedStack();

    storeButton = new AnimatedStack();
    privacyButton = new AnimatedStack();
    promptButton = new AnimatedStack();

    backButton = new AnimatedStack();
  }

  /**
   * Draw the panel, running the press animation of any pressed button.
   */
  public synchronized void animate(long frameTime) {

    // True if any button ran its press animation during this frame.
    boolean anyAnimating = false;

    //Draw the panel background
    panelBackground.drawBackground(GameState.textures.backdropTexture);

    if (!storeButton.active) {
      storeButton.drawTexture(GameState.textures.storeButtonTexture);
    } else {
      anyAnimating = true;
      // frameTime receives the capped frame delta from onDrawFrame, not a clock reading.
      storeButton.showTimed(GameState.textures.storeButtonTexture, 1.2f, 3.0f*100, 1f*100, frameTime);
      // The flag is checked right after showTimed, so the callback fires once, on the frame
      // where that call clears active.
      if (storeButton.active == false) {
        listener.onStoreRequested();
        // Clearing this lets GameView accept panel taps again.
        animating = false;
      }
    }

    if (!privacyButton.active) {
      privacyButton.drawTexture(GameState.textures.privacyButtonTexture);
    } else {
      anyAnimating = true;
      privacyButton.showTimed(GameState.textures.privacyButtonTexture, 1.2f, 3.0f*100, 1f*100, frameTime);
      if (privacyButton.active == false) {
        listener.onPrivacyRequested();
        animating = false;
      }
    }

    if (!promptButton.active) {
      promptButton.drawTexture(GameState.textures.promptButtonTexture);
    } else {
      anyAnimating = true;
      promptButton.showTimed(GameState.textures.promptButtonTexture, 1.2f, 3.0f*100, 1f*100, frameTime);
      if (promptButton.active == false) {
        listener.onPromptRequested();
        animating = false;
      }
    }

    if (!backButton.active) {
      backButton.drawTexture(GameState.textures.backButtonTexture);
    } else {
      anyAnimating = true;
      backButton.showTimed(GameState.textures.backButtonTexture, 1.2f, 3.0f*100, 1f*100, frameTime);
      if (backButton.active == false) {
        //Return to the title screen
        GameState.gameState = 0;
        // The back button switches straight to the title state with no listener callback.
        animating = false;
      }
    }

    //Keep rendering while any button is animating.
    if (anyAnimating) {
      // Each call ends in requestRender, which keeps the on-demand loop drawing until every button
      // is idle.
      listener.onRoundUpdate();
    }
  }

  /**
   * Places the panel background and the buttons, stacked from top to
   * bottom, relative to the view's half width.
   *
   * @param viewHalfWidth
   */
  public void layout(float viewHalfWidth) {

    //The background sits deeper (z = -9) than the buttons (z = -3).
    panelBackground.setBounds(-1.0f * viewHalfWidth, viewHalfWidth, 1.0f, -1.0f, -9f);

    // The buttons are 2 * 0.4 * 0.5625 = 0.45 units wide, and the back button is 0.326. Their y
    // bands (0.52-0.7, 0.22-0.4, -0.08-0.1, -0.46 to -0.3) do not overlap.
    storeButton.setBounds(-0.4f*viewHalfWidth,0.4f*viewHalfWidth,0.7f,0.52f,-3f);
    privacyButton.setBounds(-0.4f*viewHalfWidth,0.4f*viewHalfWidth,0.4f,0.22f,-3f);
    promptButton.setBounds(-0.4f*viewHalfWidth,0.4f*viewHalfWidth,0.1f,-0.08f,-3f);
    backButton.setBounds(-0.29f*viewHalfWidth,0.29f*viewHalfWidth,-0.3f,-0.46f,-3f);
  }
}
