package org.beltalix.shootingstars.mesh;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer;
import com.jme3.util.BufferUtils;

/**
 * The six-sided wall around the field, facing inwards. Its corners lie at radius from pos, every 60
 * degrees from the x axis, and it rises height above pos. Each of the six panels shows the whole
 * texture, upright and unmirrored for a viewer inside; its first row (the top of a video frame) is
 * at the top edge.
 */
public class CinemaHex extends Mesh {

    public CinemaHex(Vector3f pos, float radius, float height) {

        Vector3f[] positions = new Vector3f[24];
        Vector3f[] normals = new Vector3f[24];
        float[] textures = new float[24 * 2];
        short[] indices = new short[6 * 2 * 3];

        for (int i = 0; i < 6; i++) {

            float angle = i * FastMath.PI / 3f;
            float nextAngle = (i + 1) * FastMath.PI / 3f;
            Vector3f corner = pos.add(radius * FastMath.cos(angle), 0, radius * FastMath.sin(angle));
            Vector3f nextCorner = pos.add(radius * FastMath.cos(nextAngle), 0, radius * FastMath.sin(nextAngle));
            Vector3f normal = new Vector3f(-FastMath.cos(angle + FastMath.PI / 6f), 0, -FastMath.sin(angle + FastMath.PI / 6f));

            // Seen from inside, the corner with the larger angle is on the right.
            int v = i * 4;
            positions[v] = corner;
            positions[v + 1] = nextCorner;
            positions[v + 2] = nextCorner.add(0, height, 0);
            positions[v + 3] = corner.add(0, height, 0);
            float[] uv = { 0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f };
            System.arraycopy(uv, 0, textures, v * 2, 8);
            for (int n = 0; n < 4; n++) {
                normals[v + n] = normal;
            }

            // Counter-clockwise seen from inside.
            short[] quad = { (short) v, (short) (v + 1), (short) (v + 2), (short) v, (short) (v + 2), (short) (v + 3) };
            System.arraycopy(quad, 0, indices, i * 6, 6);
        }

        setBuffer(VertexBuffer.Type.Position, 3, BufferUtils.createFloatBuffer(positions));
        setBuffer(VertexBuffer.Type.Normal, 3, BufferUtils.createFloatBuffer(normals));
        setBuffer(VertexBuffer.Type.TexCoord, 2, BufferUtils.createFloatBuffer(textures));
        setBuffer(VertexBuffer.Type.Index, 3, BufferUtils.createShortBuffer(indices));
        updateBound();

    }
}
