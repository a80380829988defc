/*
 * Builds a 14-vertex double-pyramid star: a flat ring of six outer and six inner points,
 * alternating in the x-z plane, with one tip below the centre and one above it. The constructor
 * stores radius, height and factor and fills the index, position and texture buffers. Index and
 * texture buffers are fixed and set only once, while positions are rebuilt from the current fields
 * on each update. clone builds a new mesh from the three stored values.
 */
package org.beltalix.shootingstars.mesh;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Mesh;
import com.jme3.scene.VertexBuffer;
import com.jme3.util.BufferUtils;

/**
 * Star shaped mesh: a ring of alternating outer and inner points with a tip
 * below and above it.
 */
public class Star extends Mesh {

    private static final short[] GEOMETRY_INDICES_DATA = {
        // Lower half, fanned around the bottom tip (vertex 0).
        0, 1, 2,
        0, 2, 3,
        0, 3, 4,
        0, 4, 5,
        0, 5, 6,
        0, 6, 7,
        0, 7, 8,
        0, 8, 9,
        0, 9, 10,
        0, 10, 11,
        0, 11, 12,
        0, 12, 1,
        // Upper half, fanned around the top tip (vertex 13).
        13, 2, 1,
        13, 3, 2,
        13, 4, 3,
        13, 5, 4,
        13, 6, 5,
        13, 7, 6,
        13, 8, 7,
        13, 9, 8,
        13, 10, 9,
        13, 11, 10,
        13, 12, 11,
        13, 1, 12
    };
    // One uv pair per vertex.
    private static final float GEOMETRY_TEXTURE_DATA[] = {
        0.5f, 0.5f,
        0.5f, 0,
        0.75f, 0.25f,
        1.0f, 0,
        0.75f, 0.50f,
        1.0f, 1.0f,
        0.75f, 0.75f,
        1.0f, 0.50f,
        0.25f, 0.75f,
        0.0f, 1.0f,
        0.0f, 0.50f,
        0.0f, 0.0f,
        0.25f, 0.25f,
        0.0f, 0.0f
    };
    /**
     * Radius, height and factor are the inputs to computeVertices; factor scales the radius of the
     * inner ring points.
     */
    private float radius;
    private float height;
    private float factor;

    public Star(float radius, float height, float factor) {

        updateGeometry(radius, height, factor);

    }

    /**
     * Leaves all buffers unset, so the mesh has no geometry until updateGeometry runs.
     */
    public Star() {
    }

    @Override
    public Star clone() {

        return new Star(this.radius, this.height, this.factor);

    }

    protected final void updateGeometry(float radius, float height, float factor) {

        // The fields must be set before the buffer updates because computeVertices reads them.
        this.radius = radius;
        this.height = height;
        this.factor = factor;

        updateGeometryIndices();
        updateGeometryVertices();
        updateGeometryTextures();

    }

    protected void updateGeometryIndices() {

        // Skipped when an index buffer already exists, so repeated updates keep the first one.
        if (getBuffer(VertexBuffer.Type.Index) == null) {

            setBuffer(VertexBuffer.Type.Index, 3, BufferUtils.createShortBuffer(GEOMETRY_INDICES_DATA));

        }

    }

    protected void updateGeometryTextures() {

        if (getBuffer(VertexBuffer.Type.TexCoord) == null) {

            setBuffer(VertexBuffer.Type.TexCoord, 2, BufferUtils.createFloatBuffer(GEOMETRY_TEXTURE_DATA));

        }

    }

    protected void updateGeometryVertices() {

        Vector3f[] vertices = computeVertices();

        // The position buffer is replaced on each call, and updateBound then recomputes the
        // bounding volume from the new positions.
        setBuffer(VertexBuffer.Type.Position, 3, BufferUtils.createFloatBuffer(vertices));

        updateBound();

    }

    protected Vector3f[] computeVertices() {

        Vector3f[] vertices = new Vector3f[14];

        vertices[0] = new Vector3f(0, -(this.height / 2f), 0);
        vertices[13] = new Vector3f(0, (this.height / 2f), 0);

        // Even i fills odd slots 1, 3, ..., 11 with outer points at i * 30 degrees; e.g. i = 2
        // puts vertex 3 at 60 degrees on the full radius.
        for (int i = 0; i < 12; i += 2) {

            vertices[i + 1] = new Vector3f(this.radius * FastMath.cos(i * FastMath.PI / 6f), 0f, this.radius * FastMath.sin(i * FastMath.PI / 6f));

        }

        // Odd i fills even slots 2, ..., 12 with inner points at 30, 90, ... degrees and radius *
        // factor, so outer and inner points alternate around the ring.
        for (int i = 1; i < 12; i += 2) {

            vertices[i + 1] = new Vector3f(this.radius * this.factor * FastMath.cos(i * FastMath.PI / 6f), 0f, this.radius * this.factor * FastMath.sin(i * FastMath.PI / 6f));

        }

        return vertices;

    }
}
