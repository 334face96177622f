package com.cyrerel.blackjack;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

class TextureRenderer
{
    //Model matrix. Reset to identity before each draw.
    private float[] modelMatrix = new float[16];

    private int program;
    private int positionLocation;
    private int uvLocation;
    private int textureLocation;
    private int colorLocation;

    //Vertex buffer id.
    int[] vertexBuffer = new int[1];

    //Builds vertex data and buffer.
    private void uploadVertices(int program, int vertexCount, float[] unitData)
    {
        // Each quad is two triangles of six vertices, each vertex five floats (x, y, z, u, v), so
        // a quad takes 30 floats. unitData must hold at least that many per quad or the copy
        // throws.
        float[] data = new float[5 * 6 * vertexCount];

        for (int i = 0; i < (5 * 6 * vertexCount); i++)
            data[i] = unitData[i];

        // Four bytes per float; 8 quads give 8 * 30 * 4 = 960 bytes.
        int rectangleBufferSize = 4 * (5 * 6 * vertexCount);
        ByteBuffer bb = ByteBuffer.allocateDirect(rectangleBufferSize);
        // GL reads the buffer in the device's byte order, so the direct buffer must use native
        // order.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer verts = bb.asFloatBuffer();
        verts.put(data);
        // Rewind so glBufferData reads from the first float rather than the end of what was
        // written.
        verts.position(0);
        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer[0]);
        glBufferData(GL_ARRAY_BUFFER, verts.limit() * 4, verts, GL_STATIC_DRAW);
        positionLocation = glGetAttribLocation(program, "a_Position");
        // Stride is 5 floats (20 bytes); position is the first 3 floats of each vertex.
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false,
            5 * 4, 0);
        glEnableVertexAttribArray(positionLocation);

        uvLocation = glGetAttribLocation(program, "a_Texture_UV");
        // UV starts 3 floats (12 bytes) into each vertex, right after the position.
        glVertexAttribPointer(uvLocation, 2, GL_FLOAT, false,
            5 * 4, 3 * 4);
        glEnableVertexAttribArray(uvLocation);
    }

    //bit map uniform init.
    private void bindTexture(int textureId)
    {
        textureLocation = glGetUniformLocation(program, "u_Texture0");
        // Sampler reads texture unit 0, so the texture is bound to whatever unit is active.
        glUniform1i(textureLocation, 0);
        glBindTexture(GL_TEXTURE_2D, textureId);
    }

    //Bit map linking. Create and compile fragment and vertex shader. Create & link program, build vertex model buffer.
    void init()
    {
        int vshader = glCreateShader(GL_VERTEX_SHADER);
        int fshader = glCreateShader(GL_FRAGMENT_SHADER);
        // a_Color is never fed from the buffer; its value comes from the constant attribute set by
        // glVertexAttrib4f, and it multiplies the sampled texel.
        String vsource = "attribute vec4 a_Position;"
            + "attribute vec4 a_Color;" + "uniform mat4 uMVPMatrix;"
            + "attribute vec2 a_Texture_UV;"
            + "varying vec2 v_Texture_UV;" + "varying vec4 v_Color;"
            + "void main(void){" + "gl_Position = uMVPMatrix * a_Position;"
            + "v_Texture_UV = a_Texture_UV;" + "v_Color = a_Color;"
            + "}";
        String fsource = "precision mediump float;"
            + "uniform sampler2D u_Texture0;"
            + "varying vec2 v_Texture_UV;" + "varying vec4 v_Color;"
            + "void main() {"
            + "gl_FragColor = v_Color * texture2D(u_Texture0, v_Texture_UV);"
            + "}";
        glShaderSource(vshader, vsource);
        glCompileShader(vshader);
        glShaderSource(fshader, fsource);
        glCompileShader(fshader);
        //Put all commands to use program in the draw space.
        program = glCreateProgram();
        glAttachShader(program, vshader);
        glAttachShader(program, fshader);
        glLinkProgram(program);
        glUseProgram(program);
        positionLocation = glGetAttribLocation(program, "a_Position");
        uvLocation = glGetAttribLocation(program, "a_Texture_UV");
        textureLocation = glGetUniformLocation(program, "u_Texture0");
        colorLocation = glGetAttribLocation(program, "a_Color");
        // The constant a_Color starts black, so it is set to white before the first draw.
        glVertexAttrib4f(colorLocation, 1f, 1f, 1f, 1f);
        vertexBuffer = new int[1];
        glGenBuffers(1, vertexBuffer, 0);
        // Fills the buffer once with 31 quads from the shared game data, so GameState.vertexBuffer
        // must hold at least 31 * 30 floats before init runs.
        uploadVertices(program, 31, GameState.vertexBuffer);
    }

    /**
     * Reuploads unitData on every call and draws vertexCount quads; vertexCount is in quads, not
     * vertices.
     */
    void draw(int textureId, int vertexCount, float[] unitData)
    {
        //Put all commands to use program in the draw space.
        glUseProgram(program);

        //Enable blending so that transparent parts of the
        //textures can be shown.
        glEnable(GL_BLEND);
        glEnable(GL_ALPHA);
        // Standard alpha blend: result = src * a + dst * (1 - a).
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

        float[] mvpMatrix = new float[16];

        uploadVertices(program, vertexCount, unitData);

        bindTexture(textureId);

        //Apply the projection and view transformation.
        int uMVPMatrixLocation = glGetUniformLocation(
            program, "uMVPMatrix");

        //Draw next sprite.
        //Set model matrix to default.
        Matrix.setIdentityM(modelMatrix, 0);

        //Uses the view's combined projection and view matrix.
        Matrix.multiplyMM(mvpMatrix, 0, GameView.mvpMatrix, 0,
            modelMatrix, 0);

        glUniformMatrix4fv(uMVPMatrixLocation, 1, false, mvpMatrix, 0);
        // Six vertices per quad, so 3 quads draw 18 vertices.
        glDrawArrays(GL_TRIANGLES, 0, vertexCount * 6);

        //Disable blending to reset default graphics setting.
        glDisable(GL_BLEND);

        //Prevent accidental changes in shader.
        glDisableVertexAttribArray(positionLocation);

        //Reset vertex buffer object.
        glVertexAttrib4f(colorLocation, 1f, 1f, 1f, 1f);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        glDisableVertexAttribArray(uvLocation);
        // Leaves no program bound; every draw binds its own program first.
        glUseProgram(0);
    }
}
