/*
 * Turns bundled images into OpenGL ES textures and builds the texture-coordinate tables used to
 * cut those images into cells. loadCardTextures uploads the numbered resources in list order,
 * gives each named field the texture at its index, and fills the eleven-strip and five-strip
 * grids. loadBackgroundTexture, called later and separately, uploads the table image and fills a
 * 52-cell table of four bands of 13 cells, plus three cells in a fifth band. Every GL call needs a
 * current GL context on the calling thread. Until the matching loader has run, the texture names,
 * tables and color scales keep their zero defaults.
 */
package com.cyrerel.blackjack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * One instance is shared through GameState.textures. Its int fields are GL texture names, and its
 * float arrays are coordinates in the 0–1 range.
 */
public class TextureBank {
    /**
     * The number of texture names generated in loadCardTextures. It must be at least the length of
     * that method's resource list, or cardTextureIds[i] would run past the array.
     */
    public static int textureCount = 32;
    /**
     * Each name below is copied from cardTextureIds at the end of loadCardTextures and is 0 before
     * that.
     */
    public int backdropTexture;
    public int titleTexture;
    public int digitsTexture;
    public int dealButtonTexture;
    public int chip5Texture;
    public int chip10Texture;
    public int chip20Texture;
    public int chip50Texture;
    public int chip100Texture;
    public int topPanelTexture;
    public int bottomPanelTexture;
    public int cardsTexture;
    public int gameOverTexture;
    public int rightButtonTexture;
    public int pushTexture;
    public int dealerBlackjackTexture;
    public int blackjackTexture;
    public int loseTexture;
    public int bustTexture;
    public int winTexture;
    public int hitButtonTexture;
    public int standButtonTexture;
    public int insuranceButtonTexture;
    public int splitButtonTexture;
    public int soundOnTexture;
    public int soundOffTexture;
    public int optionsButtonTexture;
    public int storeButtonTexture;
    public int privacyButtonTexture;
    public int promptButtonTexture;
    public int backButtonTexture;

    /**
     * Set to 1 by loadBackgroundTexture; 0 until then.
     */
    float colorScale0;
    float colorScale1;
    float colorScale2;
    float colorScale3;
    float colorScale4;
    float colorScale5;
    float colorScale6;
    float colorScale7;

    /**
     * Parallel arrays indexed by card cell 0–51, giving four (u, v) corners: (0,1) and (2,3) are
     * the left edge at the band's lower and upper v, and (4,5) and (6,7) are the right edge.
     */
    float[] cardTexCoords0 = new float[52];
    float[] cardTexCoords1 = new float[52];
    float[] cardTexCoords2 = new float[52];
    float[] cardTexCoords3 = new float[52];
    float[] cardTexCoords4 = new float[52];
    float[] cardTexCoords5 = new float[52];
    float[] cardTexCoords6 = new float[52];
    float[] cardTexCoords7 = new float[52];

    /**
     * Strip i spans i/11 to (i+1)/11 in both x and u. The first set holds the left edges and the
     * second ("2") the right edges, with y at 0 and v at 1 throughout.
     */
    public float[] gridXs = new float[11];
    public float[] gridYs = new float[11];
    public float[] gridUs = new float[11];
    public float[] gridVs = new float[11];
    public float[] gridXs2 = new float[11];
    public float[] gridYs2 = new float[11];
    public float[] gridUs2 = new float[11];
    public float[] gridVs2 = new float[11];

    /**
     * Same corner layout as the card arrays, for the three cells of the fifth band.
     */
    float[] backTexCoords0 = new float[3];
    float[] backTexCoords1 = new float[3];
    float[] backTexCoords2 = new float[3];
    float[] backTexCoords3 = new float[3];
    float[] backTexCoords4 = new float[3];
    float[] backTexCoords5 = new float[3];
    float[] backTexCoords6 = new float[3];
    float[] backTexCoords7 = new float[3];

    /**
     * Same layout as the eleven-strip grid, cut into five strips instead.
     */
    public float[] smallGridX = new float[5];
    public float[] smallGridY = new float[5];
    public float[] smallGridU = new float[5];
    public float[] smallGridV = new float[5];
    public float[] smallGridX2 = new float[5];
    public float[] smallGridY2 = new float[5];
    public float[] smallGridU2 = new float[5];
    public float[] smallGridV2 = new float[5];

    /**
     * Filled by glGenTextures; index i receives card_texture_i for every resource in the list.
     */
    public int[] cardTextureIds = new int[textureCount];
    public int tableTexture;
    /**
     * A one-element array because glGenTextures writes names into an array.
     */
    public int[] backgroundTextureIds = new int[1];

    public void loadCardTextures(Context context) {
        // Every bind below uses texture unit 0. This must run on the thread that owns the GL
        // context.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // One call generates all 32 names before any upload, so each index has a name ready when
        // its image is bound.
        GLES20.glGenTextures(textureCount, cardTextureIds, 0);

        int[] imageResNames = {

                R.drawable.card_texture_0,
                R.drawable.card_texture_1,
                R.drawable.card_texture_2,
                R.drawable.card_texture_3,
                R.drawable.card_texture_4,
                R.drawable.card_texture_5,
                R.drawable.card_texture_6,
                R.drawable.card_texture_7,
                R.drawable.card_texture_8,
                R.drawable.card_texture_9,
                R.drawable.card_texture_10,
                R.drawable.card_texture_11,
                R.drawable.card_texture_12,
                R.drawable.card_texture_13,
                R.drawable.card_texture_14,
                R.drawable.card_texture_15,
                R.drawable.card_texture_16,
                R.drawable.card_texture_17,
                R.drawable.card_texture_18,
                R.drawable.card_texture_19,
                R.drawable.card_texture_20,
                R.drawable.card_texture_21,
                R.drawable.card_texture_22,
                R.drawable.card_texture_23,
                R.drawable.card_texture_24,
                R.drawable.card_texture_25,
                R.drawable.card_texture_26,
                R.drawable.card_texture_27,
                R.drawable.card_texture_28,
                R.drawable.card_texture_29,
                R.drawable.card_texture_30
        };

        // Order of this loop defines which card_texture_N each named field below holds;
        // reordering the resource list changes which image every named field shows.
        for (int i = 0; i < imageResNames.length; i++) {
            // Read in the resource
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResNames[i]);

            // Filter parameters and the upload apply to whichever texture is bound, so the bind
            // must come first in each pass.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cardTextureIds[i]);

            // GL_LINEAR is needed as the min filter because only level 0 is uploaded. The default
            // min filter expects mipmaps and would leave the texture incomplete.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_LINEAR);

            // Uploads the pixels as level 0. GL keeps its own copy, so the bitmap is recycled
            // right after to free its memory.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            bitmap.recycle();

        }


        backdropTexture = cardTextureIds[0];
        titleTexture = cardTextureIds[1];
        digitsTexture = cardTextureIds[2];
        dealButtonTexture = cardTextureIds[3];
        chip5Texture = cardTextureIds[4];
        chip10Texture = cardTextureIds[5];
        chip20Texture = cardTextureIds[6];
        chip50Texture = cardTextureIds[7];
        chip100Texture = cardTextureIds[8];
        topPanelTexture = cardTextureIds[9];
        bottomPanelTexture = cardTextureIds[10];
        cardsTexture = cardTextureIds[11];
        gameOverTexture = cardTextureIds[12];
        rightButtonTexture = cardTextureIds[13];
        pushTexture = cardTextureIds[14];
        dealerBlackjackTexture = cardTextureIds[15];
        blackjackTexture = cardTextureIds[16];
        loseTexture = cardTextureIds[17];
        bustTexture = cardTextureIds[18];
        winTexture = cardTextureIds[19];
        hitButtonTexture = cardTextureIds[20];
        standButtonTexture = cardTextureIds[21];
        insuranceButtonTexture = cardTextureIds[22];
        splitButtonTexture = cardTextureIds[23];
        soundOnTexture = cardTextureIds[24];
        soundOffTexture = cardTextureIds[25];
        optionsButtonTexture = cardTextureIds[26];
        storeButtonTexture = cardTextureIds[27];
        privacyButtonTexture = cardTextureIds[28];
        promptButtonTexture = cardTextureIds[29];
        backButtonTexture = cardTextureIds[30];

        for (int i = 0; i < gridXs.length; i++) {
            // Example: i = 10 gives x and u from 10/11 to 11/11 = 1, so the last strip ends
            // exactly at the edge.
            gridXs[i] = i / 11.0f;
            gridYs[i] = 0f;
            gridUs[i] = i / 11.0f;
            gridVs[i] = 1f;
            gridXs2[i] = (i + 1) / 11.0f;
            gridYs2[i] = 0f;
            gridUs2[i] = (i + 1) / 11.0f;
            gridVs2[i] = 1f;
        }


        for (int i = 0; i < smallGridX.length; i++) {
            // Dividing by the array length ties the strip width to its size. Example: i = 2 spans
            // 2/5 = 0.4 to 3/5 = 0.6.
            smallGridX[i] = i / (float) smallGridX.length;
            smallGridY[i] = 0f;
            smallGridU[i] = i / (float) smallGridX.length;
            smallGridV[i] = 1f;
            smallGridX2[i] = (i + 1) / (float) smallGridX.length;
            smallGridY2[i] = 0f;
            smallGridU2[i] = (i + 1) / (float) smallGridX.length;
            smallGridV2[i] = 1f;
        }


    }

    public void loadBackgroundTexture(Context context) {
        // Generates a new name on every call. MenuAnimator calls it once, behind
        // GameView.backgroundLoaded, when the deal animation ends.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glGenTextures(1, backgroundTextureIds, 0);

        int[] imageResNames = {R.drawable.background_texture};

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResNames[0]);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTextureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        // The table image is the only texture uploaded here; every later step fills coordinate
        // tables.
        tableTexture = backgroundTextureIds[0];

        // Builds four columns of 13 rows each; row r of a column spans u = r/13 to (r+1)/13, and
        // column c spans v = 0.2 * c to 0.2 * c + 0.2. Example: i = 27 is column 2, row 1, giving
        // u from 1/13 to 2/13 and v from 0.4 to 0.6.
        for (int i = 0; i < cardTexCoords0.length; i++) {
            if (i < 13) {
                cardTexCoords0[i] = i / 13.0f;
                cardTexCoords1[i] = 0.0f;
                cardTexCoords2[i] = cardTexCoords0[i];
                cardTexCoords3[i] = 0.2f;
                cardTexCoords4[i] = (i + 1) / 13.0f;
                cardTexCoords5[i] = 0.0f;
                cardTexCoords6[i] = cardTexCoords4[i];
                cardTexCoords7[i] = 0.2f;
            } else if (i < 26) {
                cardTexCoords0[i] = (i - 13) / 13.0f;
                cardTexCoords1[i] = 0.2f;
                cardTexCoords2[i] = cardTexCoords0[i];
                cardTexCoords3[i] = 0.4f;
                cardTexCoords4[i] = (i - 12) / 13.0f;
                cardTexCoords5[i] = 0.2f;
                cardTexCoords6[i] = cardTexCoords4[i];
                cardTexCoords7[i] = 0.4f;
            } else if (i < 39) {
                cardTexCoords0[i] = (i - 26) / 13.0f;
                cardTexCoords1[i] = 0.4f;
                cardTexCoords2[i] = cardTexCoords0[i];
                cardTexCoords3[i] = 0.6f;
                cardTexCoords4[i] = (i - 25) / 13.0f;
                cardTexCoords5[i] = 0.4f;
                cardTexCoords6[i] = cardTexCoords4[i];
                cardTexCoords7[i] = 0.6f;
            } else if (i < 52) {
                cardTexCoords0[i] = (i - 39) / 13.0f;
                cardTexCoords1[i] = 0.6f;
                cardTexCoords2[i] = cardTexCoords0[i];
                cardTexCoords3[i] = 0.8f;
                cardTexCoords4[i] = (i - 38) / 13.0f;
                cardTexCoords5[i] = 0.6f;
                cardTexCoords6[i] = cardTexCoords4[i];
                cardTexCoords7[i] = 0.8f;
            }

        }

        // The fifth column, v from 0.8 to 1, holds three rows laid out like the others: u starts
        // at 0, 1/13 and 2/13.
        for (int i = 0; i < backTexCoords0.length; i++) {
            // Example: i = 2 spans u from 2/13 to 3/13 with v from 0.8 to 1.
            backTexCoords0[i] = i / 13.0f;
            backTexCoords1[i] = 0.8f;
            backTexCoords2[i] = backTexCoords0[i];
            backTexCoords3[i] = 1.0f;
            backTexCoords4[i] = (i + 1) / 13.0f;
            backTexCoords5[i] = 0.8f;
            backTexCoords6[i] = backTexCoords4[i];
            backTexCoords7[i] = 1.0f;
        }
        // All eight scales are 1 after this call, so the default scale is full strength.
        colorScale0 = 1f;
        colorScale1 = 1f;
        colorScale2 = 1f;
        colorScale3 = 1f;
        colorScale4 = 1f;
        colorScale5 = 1f;
        colorScale6 = 1f;
        colorScale7 = 1f;
    }

}
