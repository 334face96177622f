/*
 * Draws a backdrop and five chip stacks each frame, and places them on the board. layout sets the
 * bounds of every stack from the board ratio, and update is then called once per frame with the
 * frame time. A stack whose active flag is set is animated through showTimed instead of drawn
 * statically. pendingCount is shared by all five checks and is cleared whenever a timed animation
 * finishes.
 */
package com.cyrerel.blackjack;

public class ChipStacks
{
    /**
     * Tested alongside GameState.chips against each stack's threshold, and either one reaching it
     * is enough to draw that stack.
     */
    int pendingCount = 0;

    AnimatedStack
        stackOne = new AnimatedStack(),
        stackTwo = new AnimatedStack(),
        stackThree = new AnimatedStack(),
        stackFour = new AnimatedStack(),
        stackFive = new AnimatedStack(),
        stackSix = new AnimatedStack();

    //Returns true while any stack is still animating.
    public synchronized boolean
    update(long frameTime)
    {
        boolean needUpdate = false;

        // The backdrop is drawn before any chip stack on every frame, whatever the chip count.
        stackOne.drawBackground(GameState.textures.backdropTexture);
        stackOne.visible = true;

        if(stackTwo.active == false)
        {
            // Static stacks appear once either count reaches the stack's threshold: with 30 chips
            // and pendingCount 0, stacks two to four are drawn and five and six are not.
            if(GameState.chips >= 5
                || pendingCount >= 5)
                stackTwo.drawTexture(GameState.textures.chip5Texture);
        }
        else
        {
            stackTwo.showTimed(GameState.textures.chip5Texture, 1.2f,
                300f, 100f, frameTime);
            // Any active stack makes update return true, so the caller knows an animation is still
            // running.
            needUpdate = true;

            // showTimed can clear active, and checking it right after the call triggers
            // showGameOver and the reset once, in the frame the animation ends.
            if(stackTwo.active == false)
            {
                GameState.showGameOver();
                pendingCount = 0;
            }
        }

        if(stackThree.active == false)
        {
            if(GameState.chips >= 10
                || pendingCount >= 10)
                stackThree.drawTexture(GameState.textures.chip10Texture);
        }
        else
        {
            stackThree.showTimed(GameState.textures.chip10Texture, 1.2f,
                300f, 100f, frameTime);
            needUpdate = true;

            if(stackThree.active == false)
            {
                GameState.showGameOver();
                pendingCount = 0;
            }
        }

        if(stackFour.active == false)
        {
            if(GameState.chips >= 20
                || pendingCount >= 20)
                stackFour.drawTexture(GameState.textures.chip20Texture);
        }
        else
        {
            stackFour.showTimed(GameState.textures.chip20Texture, 1.2f,
                300f, 100f, frameTime);
            needUpdate = true;

            if(stackFour.active == false)
            {
                GameState.showGameOver();
                pendingCount = 0;
            }
        }

        if(stackFive.active == false)
        {
            if(GameState.chips >= 50
                || pendingCount >= 50)
                stackFive.drawTexture(GameState.textures.chip50Texture);
        }
        else
        {
            stackFive.showTimed(GameState.textures.chip50Texture, 1.2f,
                300f, 100f, frameTime);
            needUpdate = true;

            if(stackFive.active == false)
            {
                GameState.showGameOver();
                pendingCount = 0;
            }
        }

        if(stackSix.active == false)
        {
            if(GameState.chips >= 100
                || pendingCount >= 100)
                stackSix.drawTexture(GameState.textures.chip100Texture);
        }
        else
        {
            stackSix.showTimed(GameState.textures.chip100Texture, 1.2f,
                300f, 100f, frameTime);
            needUpdate = true;

            if(stackSix.active == false)
            {
                GameState.showGameOver();
                pendingCount = 0;
            }
        }
        // True if any stack was active when its check began this frame, even if its animation
        // ended during this call.
        return needUpdate;
    }

    public void layout(float boardRatio, float boardWidth, float boardHeight)
    {
        stackOne.setBounds(0f - boardRatio, boardRatio,
            1f, 0f - 1f, 0f - 9f);

        // The five chip stacks are each 0.3 board ratio wide and spaced 0.35 apart: for boardRatio
        // 1.5, stackTwo runs from -1.275 to -0.825.
        stackTwo.setBounds(0f - boardRatio * 0.85f, 0f - boardRatio * 0.55f,
            0f + boardRatio * 0.15f, 0f - boardRatio * 0.15f, 0f - 1f);

        stackThree.setBounds(0f - boardRatio * 0.5f, 0f - boardRatio * 0.2f,
            0f + boardRatio * 0.15f, 0f - boardRatio * 0.15f, 0f - 1f);

        stackFour.setBounds(0f - boardRatio * 0.15f, 0f + boardRatio * 0.15f,
            0f + boardRatio * 0.15f, 0f - boardRatio * 0.15f, 0f - 1f);

        stackFive.setBounds(0f + boardRatio * 0.2f, 0f + boardRatio * 0.5f,
            0f + boardRatio * 0.15f, 0f - boardRatio * 0.15f, 0f - 1f);

        stackSix.setBounds(0f + boardRatio * 0.55f, 0f + boardRatio * 0.85f,
            0f + boardRatio * 0.15f, 0f - boardRatio * 0.15f, 0f - 1f);
    }
}
