/*
 * Shows video frames on a hexagonal screen mesh in the scene. The media player's display callback
 * stores a view of its native frame buffer, and render later passes that buffer to the image
 * behind the screen's texture. Both sides take the same lock, so the buffer reference is never
 * swapped while it is being handed over. Frame size and pixel layout come from GameSettings.
 */
package org.beltalix.shootingstars.game;

import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.texture.Image;
import com.jme3.texture.Texture2D;
import com.sun.jna.Memory;

import java.nio.ByteBuffer;

import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.mesh.CinemaHex;

import uk.co.caprica.vlcj.player.direct.BufferFormat;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;
import uk.co.caprica.vlcj.player.direct.RenderCallback;

public class Cinema extends Geometry implements RenderCallback {

    private final Image videoImage;
    private final Texture2D videoTexture;

    private final Object bufferLock = new Object();
    private ByteBuffer buffer;
    /**
     * Bytes in one frame are width × height × bytes per pixel: 1280 × 720 × 4 = 3,686,400 with the
     * current settings.
     */
    private int videoBufferSize;

    public Cinema(GameSettings settings) {
        this(settings, 1000);
    }

    public Cinema(GameSettings settings, float radius) {
        this(settings, radius, Vector3f.ZERO);
    }

    public Cinema(GameSettings settings, float radius, Vector3f pos) {
        // The float cast keeps 720/1280 from becoming integer 0. With radius 1000 the screen
        // height is 562.5.
        super("Cinema: " + settings.getVideoFile(), new CinemaHex(pos, radius, radius * ((float) settings.getVideoHeight() / settings.getVideoWidth())));

        videoImage = new Image(settings.getTextureFormat(), settings.getVideoWidth(), settings.getVideoHeight(), null);
        videoTexture = new Texture2D(videoImage);
        videoBufferSize = settings.getVideoWidth() * settings.getVideoHeight() * settings.getVideoDepth();

        Material mat = Materials.UNSHADED.create();
        mat.setTexture("ColorMap", videoTexture);
        setMaterial(mat);

        // 30 degrees around the y axis
        rotate(0, 0.5235988f, 0);
    }

    /**
     * Passes only the buffer that display stored last, so the picture changes only as often as
     * display runs.
     */
    public void render() {
        synchronized (bufferLock) {
            videoImage.setData(buffer);
        }
    }

    @Override
    public void display(DirectMediaPlayer mediaPlayer, Memory[] nativeBuffers, BufferFormat bufferFormat) {
        synchronized (bufferLock) {
            // Reads only the first plane, with a length taken from the settings rather than from
            // bufferFormat.
            buffer = nativeBuffers[0].getByteBuffer(0, videoBufferSize);
        }
    }
}
