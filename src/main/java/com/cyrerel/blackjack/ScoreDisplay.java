/*
 * Builds and draws a top panel with an eight-digit total, a panel showing the sound-on or
 * sound-off texture, and a bottom panel with a three-digit score. layout must run first, since it
 * initialises both TextureRenderer instances and fills the static cell coordinate arrays.
 * buildVertices then draws each panel and the two digit rows. Each digit row becomes textured
 * quads by splitting the number into decimal digits and writing position and UV data through
 * addVec3 and addVec2, which share vertexCursor as the write position.
 */
package com.cyrerel.blackjack;

public class ScoreDisplay
{
    /**
     * Bounds of the eight total digit cells, from the most significant digit on the left; filled
     * by layout.
     */
    public static
    float[] xLeft = new float[8];
    public static
    float[] xRight = new float[8];
    public static
    float[] yTop = new float[8];
    public static
    float[] yBottom = new float[8];
    /**
     * Bounds of the three score digit cells, laid out like the total cells one row lower.
     */
    public static
    float[] slotLeft = new float[3];
    public static
    float[] slotRight = new float[3];
    public static
    float[] slotTop = new float[3];
    public static
    float[] slotBottom = new float[3];

    /**
     * Both values are consumed by digit splitting, because the build methods overwrite them with
     * their remainders, so call setScore and setTotal again before each build.
     */
    int score = 0;
    int total = 0;

    AnimatedStack
        topPanel = new AnimatedStack(),
        bottomPanel = new AnimatedStack(),
        scorePanel = new AnimatedStack();

    /**
     * Each quad takes six vertices of five floats: 8 quads × 30 = 240 floats for the total, and 3
     * × 30 = 90 for the score.
     */
    float[]
        digitVertices = new float[240],
        slotVertices = new float[90];

    TextureRenderer
        digitRenderer = new TextureRenderer(),
        slotRenderer = new TextureRenderer();

    /**
     * Shared write position of addVec2 and addVec3. It is reset to zero before and after each
     * build, so every build starts at index 0.
     */
    int vertexCursor = 0;

    public synchronized void buildSlotVertices(TextureBank textures)
    {
        int numArrayZero = 0;
        int numArrayOne = 0;
        int numArrayTwo = 0;

        // Splits score into hundreds, tens and ones: 47 skips the hundreds branch, gives 4 tens
        // and leaves 7 ones.
        if(score >= 100)
        {
            numArrayZero = score / 100;
            score = score - (score / 100 * 100);
        }
        if(score >= 10)
        {
            numArrayOne = score / 10;
            score = score - (score / 10 * 10);
        }
        numArrayTwo = score;

        vertexCursor = 0;

        for (int i = 0; i < slotLeft.length; i++)
        {
            int index = 0;

            if(i == 0)
                index = numArrayZero;
            else if(i == 1)
                index = numArrayOne;
            else if(i == 2)
                index = numArrayTwo;

            // Two triangles per cell, top-left, bottom-left, top-right, then bottom-left,
            // top-right, bottom-right. Each corner reads its own pair of TextureBank arrays at the
            // digit index.
            addVec3(slotVertices, slotLeft[i], slotTop[i], -0.1f);
            addVec2(slotVertices,textures.gridXs[index],textures.gridYs[index]);

            addVec3(slotVertices, slotLeft[i], slotBottom[i], -0.1f);
            addVec2(slotVertices,textures.gridUs[index],textures.gridVs[index]);

            addVec3(slotVertices, slotRight[i], slotTop[i], -0.1f);
            addVec2(slotVertices,textures.gridXs2[index],textures.gridYs2[index]);

            addVec3(slotVertices, slotLeft[i], slotBottom[i], -0.1f);
            addVec2(slotVertices,textures.gridUs[index],textures.gridVs[index]);

            addVec3(slotVertices, slotRight[i], slotTop[i], -0.1f);
            addVec2(slotVertices,textures.gridXs2[index],textures.gridYs2[index]);

            addVec3(slotVertices, slotRight[i], slotBottom[i], -0.1f);
            addVec2(slotVertices,textures.gridUs2[index],textures.gridVs2[index]);
        }
        vertexCursor = 0;
    }

    /**
     * Callers pair each call with addVec3, so every vertex takes 5 consecutive floats.
     */
    public synchronized void addVec2(float[] vertices, float x, float y)
    {
        vertices[vertexCursor] = x;
        vertices[vertexCursor + 1] = y;
        vertexCursor += 2;
    }

    public synchronized void addVec3(float[] vertices, float x, float y, float z)
    {
        vertices[vertexCursor] = x;
        vertices[vertexCursor + 1] = y;
        vertices[vertexCursor + 2] = z;
        vertexCursor += 3;
    }

    public synchronized void buildVertices(TextureBank textures)
    {
        // Each digit row is rebuilt into its array immediately before its renderer uploads and
        // draws it.
        topPanel.drawTexture(textures.topPanelTexture);

        if(GameState.soundOn)
            scorePanel.drawTexture(textures.soundOnTexture);
        else
            scorePanel.drawTexture(textures.soundOffTexture);

        buildDigitVertices(textures);
        // The count passed to draw is in quads, and the renderer draws 6 vertices for each.
        digitRenderer.draw(textures.digitsTexture, 8, digitVertices);

        bottomPanel.drawTexture(textures.bottomPanelTexture);

        buildSlotVertices(textures);
        slotRenderer.draw(textures.digitsTexture, 3, slotVertices);
    }

    public synchronized void buildDigitVertices(TextureBank textures)
    {
        int numArrayZero = 0;
        int numArrayOne = 0;
        int numArrayTwo = 0;
        int numArrayThree = 0;
        int numArrayFour = 0;
        int numArrayFive = 0;
        int numArrayTallyZero = 0;
        int numArrayTallyOne = 0;

        // Takes digits from the ten-millions place down: 12345 gives 0,0,0,1,2,3,4,5 for cells 0
        // to 7. Any place whose branch is skipped stays zero, which shows as a leading zero.
        if(total >= 10000000)
        {
            numArrayZero = total / 10000000;
            total = total - (total / 10000000 * 10000000);
        }
        if(total >= 1000000)
        {
            numArrayOne = total / 1000000;
            total = total - (total / 1000000 * 1000000);
        }
        if(total >= 100000)
        {
            numArrayTwo = total / 100000;
            total = total - (total / 100000 * 100000);
        }
        if(total >= 10000)
        {
            numArrayThree = total / 10000;
            total = total - (total / 10000 * 10000);
        }
        if(total >= 1000)
        {
            numArrayFour = total / 1000;
            total =  total - (total / 1000 * 1000);
        }
        if(total >= 100)
        {
            numArrayFive = total / 100;
            total =  total - (total / 100 * 100);
        }
        if(total >= 10)
        {
            numArrayTallyZero = total / 10;
            total = total - (total / 10 * 10);
        }

        numArrayTallyOne = total;
        vertexCursor = 0;

        for (int i = 0; i < xLeft.length; i++)
        {
            int index = 0;
            // The all-nines case is chosen from GameState.chips, not from total, so the split
            // digits are shown only while chips stays below 99999999.
            if(GameState.chips < 99999999)
            {
                if(i == 0)
                    index = numArrayZero;
                else if(i == 1)
                    index = numArrayOne;
                else if(i == 2)
                    index = numArrayTwo;
                else if(i == 3)
                    index = numArrayThree;
                else if(i == 4)
                    index = numArrayFour;
                else if(i == 5)
                    index = numArrayFive;
                else if(i == 6)
                    index = numArrayTallyZero;
                else if(i == 7)
                    index = numArrayTallyOne;
            }
            else
            {
                //At the cap every digit shows nine.
                if(i == 0)
                    index = 9;
                else if(i == 1)
                    index = 9;
                else if(i == 2)
                    index = 9;
                else if(i == 3)
                    index = 9;
                else if(i == 4)
                    index = 9;
                else if(i == 5)
                    index = 9;
                else if(i == 6)
                    index = 9;
                else if(i == 7)
                    index = 9;
            }
            addVec3(digitVertices, xLeft[i], yTop[i], -0.1f);
            addVec2(digitVertices,textures.gridXs[index],textures.gridYs[index]);

            addVec3(digitVertices, xLeft[i], yBottom[i], -0.1f);
            addVec2(digitVertices,textures.gridUs[index],textures.gridVs[index]);

            addVec3(digitVertices, xRight[i], yTop[i], -0.1f);
            addVec2(digitVertices,textures.gridXs2[index],textures.gridYs2[index]);

            addVec3(digitVertices, xLeft[i], yBottom[i], -0.1f);
            addVec2(digitVertices,textures.gridUs[index],textures.gridVs[index]);

            addVec3(digitVertices, xRight[i], yTop[i], -0.1f);
            addVec2(digitVertices,textures.gridXs2[index],textures.gridYs2[index]);

            addVec3(digitVertices, xRight[i], yBottom[i], -0.1f);
            addVec2(digitVertices,textures.gridUs2[index],textures.gridVs2[index]);
        }
        vertexCursor = 0;
    }

    public void setScore(int value)
    {
        score = value;
    }

    public void setTotal(int value)
    {
        total = value;
    }

    public void layout(float boardRatio)
    {
        // Each renderer compiles its shaders and creates its buffer here, so layout needs a
        // current GL context and must precede buildVertices.
        digitRenderer.init();
        slotRenderer.init();

        topPanel.setBounds(0f - boardRatio * 0.15f, 0f + boardRatio * 0.11f,
            0.9f, 0.85f, 0f - 0.9f);

        scorePanel.setBounds(0f - boardRatio * 0.97f, 0f - boardRatio * 0.65f,
            0.97f, 0.84f, 0f - 0.1f);

        // Total cells are 0.09 board ratio wide with a 0.01 gap, stepping by 0.10 from 0.15: for
        // boardRatio 2, cell 0 spans 0.30 to 0.48.
        xLeft[0] = 0f + boardRatio * 0.15f;
        xRight[0] = 0f + boardRatio * 0.24f;
        yTop[0] = 0.93f;
        yBottom[0] = 0.85f;

        xLeft[1] = 0f + boardRatio * 0.25f;
        xRight[1] = 0f + boardRatio * 0.34f;
        yTop[1] = 0.93f;
        yBottom[1] = 0.85f;

        xLeft[2] = 0f + boardRatio * 0.35f;
        xRight[2] = 0f + boardRatio * 0.44f;
        yTop[2] = 0.93f;
        yBottom[2] = 0.85f;

        xLeft[3] = 0f + boardRatio * 0.45f;
        xRight[3] = 0f + boardRatio * 0.54f;
        yTop[3] = 0.93f;
        yBottom[3] = 0.85f;

        xLeft[4] = 0f + boardRatio * 0.55f;
        xRight[4] = 0f + boardRatio * 0.64f;
        yTop[4] = 0.93f;
        yBottom[4] = 0.85f;

        xLeft[5] = 0f + boardRatio * 0.65f;
        xRight[5] = 0f + boardRatio * 0.74f;
        yTop[5] = 0.93f;
        yBottom[5] = 0.85f;

        xLeft[6] = 0f + boardRatio * 0.75f;
        xRight[6] = 0f + boardRatio * 0.84f;
        yTop[6] = 0.93f;
        yBottom[6] = 0.85f;

        xLeft[7] = 0f + boardRatio * 0.85f;
        xRight[7] = 0f + boardRatio * 0.94f;
        yTop[7] = 0.93f;
        yBottom[7] = 0.85f;

        bottomPanel.setBounds(0f - boardRatio * 0.15f, 0f + boardRatio * 0.11f,
            0.8f, 0.75f, 0f - 0.9f);

        // Score cells reuse the x positions of the first three total cells, placed between 0.75
        // and 0.83 instead of 0.85 and 0.93.
        slotLeft[0] = 0f + boardRatio * 0.15f;
        slotRight[0] = 0f + boardRatio * 0.24f;
        slotTop[0] = 0.83f;
        slotBottom[0] = 0.75f;

        slotLeft[1] = 0f + boardRatio * 0.25f;
        slotRight[1] = 0f + boardRatio * 0.34f;
        slotTop[1] = 0.83f;
        slotBottom[1] = 0.75f;

        slotLeft[2] = 0f + boardRatio * 0.35f;
        slotRight[2] = 0f + boardRatio * 0.44f;
        slotTop[2] = 0.83f;
        slotBottom[2] = 0.75f;

    }
}
