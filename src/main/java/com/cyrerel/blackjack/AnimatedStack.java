/*
 * Draws a single rectangle with OpenGL ES 2.0 and runs its tick-driven animations: a flip about
 * the vertical axis, a sine-eased scale pulse and a sine-eased move. Geometry lives in left,
 * right, top, bottom and depth, and each draw path rebuilds a 20-float interleaved array from it,
 * re-uploads it into the one VBO, builds a model matrix and multiplies it onto GameView.mvpMatrix.
 * The animation methods are called once per frame with a tick, add it to elapsed, and reset
 * elapsed and their other state when their duration passes. UVs come from the fluent setters,
 * setTextureCoords, or GameState.textures through draw.
 */
package com.cyrerel.blackjack;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One textured quad with its own shader program and vertex buffer. All GL calls need the thread
 * holding the GL context, and setBounds must run before any draw.
 */
class AnimatedStack {
    /**
     * Location of the a_Color attribute; no array is enabled for it, so shaders read its constant
     * value, which every draw path sets back to white after drawing.
     */
    private int colorHandle;
    private int positionHandle;
    private int samplerHandle;
    private int textureHandle;

    /**
     * Degrees about the Y axis used by flip; it grows on every flip call and returns to 0 when the
     * flip ends.
     */
    float rotation = 0.0f;
    boolean visible = true;
    /**
     * Set true by flip and showTimed while they run; each animation sets it false when it
     * finishes, and animateMove only ever clears it.
     */
    boolean active = false;
    boolean soundPending = false;
    /**
     * Only flip touches this, clearing it when the flip ends.
     */
    boolean flipping = false;

    /**
     * Both are zeroed by resetTimers at the end of every animation; nothing else here changes
     * them.
     */
    long startTimeA = 0;
    long startTimeB = 0;
    /**
     * Current edges and depth of the quad in the space GameView.mvpMatrix projects; every upload
     * reads them and animateMove rewrites them.
     */
    float left = 0;
    float right = 0;
    float top = 0;
    float bottom = 0;
    float depth = 0;

    float cornerX = 0.0f;
    float cornerY = 0.0f;
    float cornerZ = 0.0f;
    float cornerW = 0.0f;
    float homeLeft = 0.0f;
    float homeRight = 0.0f;
    float homeTop = 0.0f;
    float homeBottom = 0.0f;
    float anchorX = 0.0f;
    boolean anchorY = false;
    /**
     * Scale showTimed applies about the centre; it goes back to 1 when the pulse ends.
     */
    private float scale = 1.0f;
    /**
     * Time showTimed has spent easing; once it passes delay the scale is held at the target.
     */
    private float scaleTime = 0.0f;
    /**
     * Tick total shared by flip, showTimed and animateMove, so two animations running at once
     * would advance each other's clock and reset it for each other.
     */
    public float elapsed = 0.0f;

    /**
     * Interleaved x, y, z, u, v for four vertices, overwritten before each upload.
     */
    private float[] vertexData = new float[20];

    // Texture coordinates
    private float u0;
    private float u1;
    private float u2;
    private float u3;
    private float v0;
    private float v1;
    private float v2;
    private float v3;

    /**
     * The single buffer name created in setBounds and rebound and refilled by every upload.
     */
    int[] vboIds = new int[1];

    long lastFrameTime = 0L;
    /**
     * Per-quad model matrix; each draw rebuilds it from identity and multiplies it onto
     * GameView.mvpMatrix.
     */
    private float[] mvpMatrix = new float[16];

    /**
     * Skew used by uploadScrollingQuad: with top above bottom, the left edge shrinks by this at
     * both ends and the right edge grows by it; flip raises it while rotation is under 90 degrees
     * and lowers it after.
     */
    float scrollOffset = 0;

    // Move animation variables.
    float endX = 0;
    float endY = 0;
    float startX = 0;
    float startY = 0;
    float startRight = 0;
    float startBottom = 0;

    /**
     * Each setTexCoordN returns this for chaining, and N is the value's position in
     * setTextureCoords's argument order, so setTexCoord0 sets u0 and setTexCoord2 sets u1.
     */
    public AnimatedStack setTexCoord0(float u0) {
        this.u0 = u0;
        return this;
    }

    public AnimatedStack setTexCoord2(float u1) {
        this.u1 = u1;
        return this;
    }

    public AnimatedStack setTexCoord4(float u2) {
        this.u2 = u2;
        return this;
    }

    public AnimatedStack setTexCoord7(float v3) {
        this.v3 = v3;
        return this;
    }

    /**
     * Destination of the left edge for animateMove; setTargetY gives the top edge's.
     */
    public AnimatedStack setTargetX(float endX) {
        this.endX = endX;
        return this;
    }

    public AnimatedStack setTargetY(float endY) {
        this.endY = endY;
        return this;
    }

    /**
     * Program linked in setBounds; every draw path binds it, and every path but drawBackground
     * binds program 0 again before returning.
     */
    private int programHandle;

    // Uploads four vertices (x, y, z, u, v) for a triangle strip.
    private void uploadQuad(int program) {
        // Strip order is top-left, bottom-left, top-right, bottom-right, so the four vertices form
        // two triangles that cover the rectangle.
        vertexData[0] = left;
        vertexData[1] = top;
        vertexData[2] = depth;
        // This variant ignores the stored UVs and maps the whole texture, 0 to 1 on each axis.
        vertexData[3] = 0.0f;
        vertexData[4] = 0.0f;
        vertexData[5] = left;
        vertexData[6] = bottom;
        vertexData[7] = depth;
        vertexData[8] = 0.0f;
        vertexData[9] = 1.0f;
        vertexData[10] = right;
        vertexData[11] = top;
        vertexData[12] = depth;
        vertexData[13] = 1.0f;
        vertexData[14] = 0.0f;
        vertexData[15] = right;
        vertexData[16] = bottom;
        vertexData[17] = depth;
        vertexData[18] = 1.0f;
        vertexData[19] = 1.0f;

        // A fresh direct buffer in native byte order each time, since GL reads the data outside
        // the Java heap.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER, vertexBuffer.limit() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");

        // A stride of 20 bytes is five floats per vertex: position is the first three floats and
        // the UV pair starts at byte 12.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);

        textureHandle = GLES20.glGetAttribLocation(program, "a_Texture_UV");
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 20, 12);
        GLES20.glEnableVertexAttribArray(textureHandle);
    }

    /**
     * Same layout as uploadQuad but with the stored UVs: (u0, v0) at top-left, (u1, v1)
     * bottom-left, (u2, v2) top-right, (u3, v3) bottom-right.
     */
    private void uploadTexturedQuad(int program) {
        vertexData[0] = left;
        vertexData[1] = top;
        vertexData[2] = depth;
        vertexData[3] = u0;
        vertexData[4] = v0;
        vertexData[5] = left;
        vertexData[6] = bottom;
        vertexData[7] = depth;
        vertexData[8] = u1;
        vertexData[9] = v1;
        vertexData[10] = right;
        vertexData[11] = top;
        vertexData[12] = depth;
        vertexData[13] = u2;
        vertexData[14] = v2;
        vertexData[15] = right;
        vertexData[16] = bottom;
        vertexData[17] = depth;
        vertexData[18] = u3;
        vertexData[19] = v3;

        ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER, vertexBuffer.limit() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");

        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);

        textureHandle = GLES20.glGetAttribLocation(program, "a_Texture_UV");
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 20, 12);
        GLES20.glEnableVertexAttribArray(textureHandle);
    }

    /**
     * Like uploadTexturedQuad but skews the edges by scrollOffset; for example top 1, bottom -1
     * and offset 0.1 give a left edge from 0.9 to -0.9 and a right edge from 1.1 to -1.1.
     */
    private void uploadScrollingQuad(int program) {
        vertexData[0] = left;
        vertexData[1] = top - scrollOffset;
        vertexData[2] = depth;
        vertexData[3] = u0;
        vertexData[4] = v0;
        vertexData[5] = left;
        vertexData[6] = bottom + scrollOffset;
        vertexData[7] = depth;
        vertexData[8] = u1;
        vertexData[9] = v1;
        vertexData[10] = right;
        vertexData[11] = top + scrollOffset;
        vertexData[12] = depth;
        vertexData[13] = u2;
        vertexData[14] = v2;
        vertexData[15] = right;
        vertexData[16] = bottom - scrollOffset;
        vertexData[17] = depth;
        vertexData[18] = u3;
        vertexData[19] = v3;

        ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER, vertexBuffer.limit() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");

        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);

        textureHandle = GLES20.glGetAttribLocation(program, "a_Texture_UV");
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 20, 12);
        GLES20.glEnableVertexAttribArray(textureHandle);
    }

    /**
     * glUniform1i writes into the program in use, so callers bind programHandle first; the sampler
     * reads unit 0 and textureId is bound there.
     */
    private void bindTextureUnit(int textureId) {
        samplerHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
        GLES20.glUniform1i(samplerHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    /**
     * Advances a flip by tick and draws it: rotation gains speed / delay × tick, so over delay it
     * gains speed degrees, and for example speed 180, delay 500 and tick 16 add 5.76 degrees per
     * call. scrollOffset changes by GameView.scaleFactor / 10 over each delay / 2, so with speed
     * 180 it peaks near 90 degrees and falls back toward 0 by 180. The flip ends only once elapsed
     * reaches delay + interval, and rotation keeps growing until then.
     */
    synchronized void flip(int handle, float speed, float delay, float interval, long tick) {
        GLES20.glUseProgram(programHandle);

        float[] local = new float[16];

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Both branches set active and advance rotation in the same way; only the sign of the
        // scrollOffset change differs.
        if (rotation < 90.0f) {
            active = true;
            rotation += speed / delay * (float) tick;
            scrollOffset += GameView.scaleFactor / 10.0f / (delay / 2) * (float) tick;
        } else {
            active = true;
            rotation += speed / delay * (float) tick;
            scrollOffset -= GameView.scaleFactor / 10.0f / (delay / 2) * (float) tick;
        }

        uploadScrollingQuad(programHandle);
        bindTextureUnit(handle);

        elapsed += tick;

        // Rotates about the quad's centre: each call post-multiplies, so vertices are moved to the
        // origin, rotated about Y, then moved back, the reverse of the written order.
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.translateM(mvpMatrix, 0, (left + right) / 2, (top + bottom) / 2, depth);
        Matrix.rotateM(mvpMatrix, 0, rotation, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(mvpMatrix, 0, -(left + right) / 2, -(top + bottom) / 2, -depth);
        // GameView.mvpMatrix times the model matrix, so the model transform applies to vertices
        // first.
        Matrix.multiplyMM(local, 0, GameView.mvpMatrix, 0, mvpMatrix, 0);

        int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, local, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinds buffer and texture and restores the white a_Color so the next quad's setup
        // starts from the same state.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(textureHandle);

        GLES20.glUseProgram(0);

        // Ending resets every flip field, so the next call starts a new flip from 0 degrees.
        if (elapsed >= delay + interval) {
            rotation = 0.0f;
            elapsed = 0.0f;
            active = false;
            scrollOffset = 0.0f;
            flipping = false;
            resetTimers();
        }
    }

    /**
     * Draws at the stored bounds with the full texture and an identity model matrix, then turns
     * blending off.
     */
    void drawTexture(int handle) {
        GLES20.glUseProgram(programHandle);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        float[] local = new float[16];

        uploadQuad(programHandle);
        bindTextureUnit(handle);

        int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");

        // Identity model matrix, so local equals GameView.mvpMatrix.
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.multiplyMM(local, 0, GameView.mvpMatrix, 0, mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, local, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(textureHandle);
        GLES20.glUseProgram(0);
    }

    /**
     * Unlike the other draws it clears the shared GL state before drawing, and returns with the
     * program, buffer, texture and blending still set.
     */
    void drawBackground(int handle) {
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(textureHandle);
        GLES20.glUseProgram(0);

        GLES20.glUseProgram(programHandle);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        final float[] local = new float[16];

        uploadQuad(programHandle);
        bindTextureUnit(handle);

        int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");

        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.multiplyMM(local, 0, GameView.mvpMatrix, 0, mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, local, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Pulses the scale about the centre as 1 + (scale − 1) × sin(elapsed / delay × 90°), rising
     * from 1 to the target as elapsed reaches delay; for example scale 1.2, delay 400 and elapsed
     * 200 give 1 + 0.2 × sin 45° ≈ 1.141.
     */
    void showTimed(int handle, float scale, float delay, float interval, long tick) {
        GLES20.glUseProgram(programHandle);
        final float[] local = new float[16];
        active = true;

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        this.uploadQuad(programHandle);
        bindTextureUnit(handle);

        float angle = 90.0f;
        elapsed += tick;
        float temp = 1 + (scale - 1) * (float) Math.sin(Math.toRadians((elapsed / delay * angle)));
        if (this.scaleTime <= delay) {
            this.scaleTime += tick;
            this.scale = temp;
        } else if (this.scaleTime > delay) {
            this.scale = scale;
        }

        // The reset runs before the matrix is built, so the frame on which elapsed reaches delay
        // draws at scale 1, not at the target.
        if (elapsed >= delay) {
            active = false;
            this.scale = 1.0f;
            scaleTime = 0;
            elapsed = 0;
            resetTimers();
        }

        Matrix.setIdentityM(mvpMatrix, 0);
        // Scales x and y about the centre with z translation 0, unlike flip, which uses depth.
        Matrix.translateM(mvpMatrix, 0, (left + right) / 2, (top + bottom) / 2, 0);
        Matrix.scaleM(mvpMatrix, 0, this.scale, this.scale, 1.0f);
        Matrix.translateM(mvpMatrix, 0, -(left + right) / 2, -(top + bottom) / 2, 0);
        Matrix.multiplyMM(local, 0, GameView.mvpMatrix, 0, mvpMatrix, 0);

        int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, local, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(textureHandle);

        GLES20.glUseProgram(0);
    }

    /**
     * Draws with UVs taken from GameState.textures. textureBank picks which set of arrays
     * supplies the eight values, passed in setTextureCoords order, and id must index those arrays.
     * Any other bank keeps the UVs from the previous call.
     */
    void draw(int handle, int textureBank, int id) {
        GLES20.glUseProgram(programHandle);
        if (textureBank == 0) {
            this.setTextureCoords(GameState.textures.cardTexCoords0[id],
                GameState.textures.cardTexCoords1[id], GameState.textures.cardTexCoords2[id],
                GameState.textures.cardTexCoords3[id], GameState.textures.cardTexCoords4[id],
                GameState.textures.cardTexCoords5[id], GameState.textures.cardTexCoords6[id],
                GameState.textures.cardTexCoords7[id]);
        } else if (textureBank == 1) {
            // Bank 1 passes the grid arrays in Xs, Ys, Us, Vs order, so gridXs and gridYs become
            // (u0, v0) and gridUs and gridVs become (u1, v1).
            this.setTextureCoords(GameState.textures.gridXs[id], GameState.textures.gridYs[id],
                GameState.textures.gridUs[id], GameState.textures.gridVs[id],
                GameState.textures.gridXs2[id], GameState.textures.gridYs2[id],
                GameState.textures.gridUs2[id], GameState.textures.gridVs2[id]);
        } else if (textureBank == 2) {
            this.setTextureCoords(GameState.textures.backTexCoords0[id],
                GameState.textures.backTexCoords1[id], GameState.textures.backTexCoords2[id],
                GameState.textures.backTexCoords3[id], GameState.textures.backTexCoords4[id],
                GameState.textures.backTexCoords5[id], GameState.textures.backTexCoords6[id],
                GameState.textures.backTexCoords7[id]);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final float[] local = new float[16];

        // The upload reads the UVs chosen above, so the bank lookup has to come first.
        uploadTexturedQuad(programHandle);
        bindTextureUnit(handle);

        int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");

        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.multiplyMM(local, 0, GameView.mvpMatrix, 0, mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, local, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(textureHandle);

        GLES20.glUseProgram(0);
    }

    /**
     * Compiles and links the shader pair, looks up attribute and uniform locations, stores the
     * bounds, and creates and fills the VBO; calling it again builds a new program and buffer.
     */
    void setBounds(final float left, final float right, final float top, final float bottom,
        final float depth) {
        // The clear color is opaque black for the whole context, not just this quad.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.f);
        int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);

        // The vertex shader transforms position by uMVPMatrix and passes UV and color through; the
        // fragment shader multiplies the texture sample by that color, so white leaves the texture
        // unchanged.
        String vertexShader = new StringBuilder()
            .append("attribute vec4 a_Position;")
            .append("attribute vec4 a_Color;")
            .append("uniform mat4 uMVPMatrix;")
            .append("attribute vec2 a_Texture_UV;")
            .append("varying vec2 v_Texture_UV;")
            .append("varying vec4 v_Color;")
            .append("void main(void)")
            .append("{")
            .append("gl_Position = uMVPMatrix * a_Position;")
            .append("v_Texture_UV = a_Texture_UV;")
            .append("v_Color = a_Color;")
            .append("}")
            .toString();
        String fragmentShader = new StringBuilder()
            .append("precision mediump float;")
            .append("uniform sampler2D u_Texture0;")
            .append("varying vec2 v_Texture_UV;")
            .append("varying vec4 v_Color;")
            .append("void main() ")
            .append("{")
            .append("gl_FragColor = v_Color * texture2D(u_Texture0, v_Texture_UV);")
            .append("}")
            .toString();

        GLES20.glShaderSource(vertexShaderHandle, vertexShader);
        GLES20.glCompileShader(vertexShaderHandle);
        GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
        GLES20.glCompileShader(fragmentShaderHandle);
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);
        GLES20.glLinkProgram(programHandle);

        positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
        textureHandle = GLES20.glGetAttribLocation(programHandle, "a_Texture_UV");
        samplerHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
        colorHandle = GLES20.glGetAttribLocation(programHandle, "a_Color");
        // The constant a_Color starts black, so it is set to white before the first draw.
        GLES20.glVertexAttrib4f(colorHandle, 1.0f, 1.0f, 1.0f, 1.0f);

        // Bounds are stored before uploadQuad, which reads them.
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.depth = depth;

        // The buffer name has to exist before uploadQuad binds it.
        GLES20.glGenBuffers(1, vboIds, 0);
        this.uploadQuad(programHandle);
    }

    /**
     * Moves the quad from (startX, startY) toward (endX, endY) over delay, eased with a sine. It
     * sets GameState.paused on every call and never clears it, and it only sets active to
     * false, never to true.
     */
    void animateMove(float delay, long tick) {
        GameState.paused = true;
        elapsed += tick;
        float x = endX - startX;
        float y = endY - startY;
        // Example: startX 0, endX 100, delay 300 and elapsed 150 give sin 45° ≈ 0.707, so tx ≈
        // 70.7.
        float tx = startX + x * (float) Math.sin(Math.toRadians((elapsed / delay * 90f)));
        float ty = startY + y * (float) Math.sin(Math.toRadians((elapsed / delay * 90f)));
        // At elapsed equal to delay the sine is 1 and the edges land on the target; a call whose
        // elapsed passes delay moves nothing and only ends the move.
        if (elapsed <= delay) {
            left = tx;
            top = ty;
            // Keeps the width startRight − startX and the height startBottom − startY fixed while
            // moving.
            right = tx + startRight - startX;
            bottom = ty - startY + startBottom;
        } else if (elapsed >= delay) {
            active = false;
            elapsed = 0.0f;
            resetTimers();
        }
    }

    /**
     * Stores one UV pair per vertex in strip order: top-left, bottom-left, top-right,
     * bottom-right.
     */
    public void setTextureCoords(float u0, float v0, float u1, float v1, float u2, float v2,
        float u3,
        float v3) {
        this.u0 = u0;
        this.v0 = v0;
        this.u1 = u1;
        this.v1 = v1;
        this.u2 = u2;
        this.v2 = v2;
        this.u3 = u3;
        this.v3 = v3;
    }

    /**
     * Each animation calls this when it ends.
     */
    void resetTimers() {
        startTimeA = 0l;
        startTimeB = 0l;
    }

    public AnimatedStack setTexCoord5(float v2) {
        this.v2 = v2;
        return this;
    }

    public AnimatedStack setStartBottom(float startBottom) {
        this.startBottom = startBottom;
        return this;
    }

    /**
     * setStartLeft and setStartTop set where animateMove eases from; the quad does not move until
     * animateMove runs.
     */
    public AnimatedStack setStartLeft(float startX) {
        this.startX = startX;
        return this;
    }

    public AnimatedStack setStartRight(float startRight) {
        this.startRight = startRight;
        return this;
    }

    public AnimatedStack setStartTop(float startY) {
        this.startY = startY;
        return this;
    }

    public AnimatedStack setTexCoord6(float u3) {
        this.u3 = u3;
        return this;
    }

    public AnimatedStack setTexCoord1(float v0) {
        this.v0 = v0;
        return this;
    }

    public AnimatedStack setTexCoord3(float v1) {
        this.v1 = v1;
        return this;
    }
}
