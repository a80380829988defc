package org.beltalix.shootingstars.mesh;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer;
import com.jme3.util.BufferUtils;

/**
 * Six-sided prism standing on y 0 and reaching up to height. Its corners lie at size from the
 * centre, every 60 degrees from the x axis, so neighbours size * sqrt(3) apart along directions 30
 * degrees off the x axis share a side.
 */
public class HexPrism extends Mesh {

    public HexPrism(float size, float height) {

        // Top and bottom: a centre and six corners each; sides: four corners each, so every face
        // gets its own flat normal.
        Vector3f[] positions = new Vector3f[38];
        Vector3f[] normals = new Vector3f[38];
        float[] textures = new float[38 * 2];
        short[] indices = new short[(6 + 6 + 12) * 3];
        int index = 0;

        positions[0] = new Vector3f(0, height, 0);
        positions[7] = new Vector3f(0, 0, 0);
        normals[0] = Vector3f.UNIT_Y;
        normals[7] = Vector3f.UNIT_Y.negate();
        textures[0] = textures[1] = textures[14] = textures[15] = 0.5f;

        for (int i = 0; i < 6; i++) {

            float angle = i * FastMath.PI / 3f;
            float cos = FastMath.cos(angle);
            float sin = FastMath.sin(angle);
            int next = (i + 1) % 6;

            positions[1 + i] = new Vector3f(size * cos, height, size * sin);
            positions[8 + i] = new Vector3f(size * cos, 0, size * sin);
            normals[1 + i] = normals[0];
            normals[8 + i] = normals[7];
            textures[2 + i * 2] = textures[16 + i * 2] = 0.5f + 0.5f * cos;
            textures[3 + i * 2] = textures[17 + i * 2] = 0.5f + 0.5f * sin;

            // Counter-clockwise seen from outside: the top from above, the bottom from below.
            index = addTriangle(indices, index, 0, 1 + next, 1 + i);
            index = addTriangle(indices, index, 7, 8 + i, 8 + next);

            // Side i runs from corner i to corner i + 1: bottom i, bottom i + 1, top i + 1, top i.
            int side = 14 + i * 4;
            Vector3f normal = new Vector3f(FastMath.cos(angle + FastMath.PI / 6f), 0, FastMath.sin(angle + FastMath.PI / 6f));
            positions[side] = positions[8 + i];
            positions[side + 1] = positions[8 + next];
            positions[side + 2] = positions[1 + next];
            positions[side + 3] = positions[1 + i];
            for (int corner = 0; corner < 4; corner++) {
                normals[side + corner] = normal;
                textures[(side + corner) * 2] = (corner == 0 || corner == 3) ? 0f : 1f;
                textures[(side + corner) * 2 + 1] = corner < 2 ? 0f : 1f;
            }
            index = addTriangle(indices, index, side, side + 2, side + 1);
            index = addTriangle(indices, index, side, side + 3, side + 2);
        }

        setBuffer(VertexBuffer.Type.Position, 3, BufferUtils.createFloatBuffer(positions));
        setBuffer(VertexBuffer.Type.Normal, 3, BufferUtils.createFloatBuffer(normals));
        setBuffer(VertexBuffer.Type.TexCoord, 2, BufferUtils.createFloatBuffer(textures));
        setBuffer(VertexBuffer.Type.Index, 3, BufferUtils.createShortBuffer(indices));
        updateBound();

    }

    private static int addTriangle(short[] indices, int index, int a, int b, int c) {

        indices[index] = (short) a;
        indices[index + 1] = (short) b;
        indices[index + 2] = (short) c;
        return index + 3;

    }
}
