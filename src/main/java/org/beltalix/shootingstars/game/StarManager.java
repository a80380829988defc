/*
 * Spawns stars from audio data. Each update reads the latest spawn values and creates one star per
 * positive value, at a random spot in a cylindrical volume and sized from that value. Each star is
 * a yellow unshaded geometry attached to the shared star node. It carries its size as user data
 * and controls built from the player and its value.
 */
package org.beltalix.shootingstars.game;

import com.jme3.light.AmbientLight;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.Random;

import org.beltalix.shootingstars.controls.StarDeathControl;
import org.beltalix.shootingstars.controls.StarFaceControl;
import org.beltalix.shootingstars.controls.StarPointControl;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.helper.MathHelper;
import org.beltalix.shootingstars.helper.UserDataKeys;
import org.beltalix.shootingstars.mesh.Star;
import org.beltalix.shootingstars.states.GameState;

public class StarManager {

    private static final Random random = new Random();
    private static final float MAX_STAR_SIZE = 30;
    private static final float VAR_STAR_SIZE = 15;

    private AudioDataManager audioDataManager;
    private Spatial player;
    private Node starNode;

    public StarManager(AudioDataManager audioDataManager, Spatial player, Node starNode) {
        this.audioDataManager = audioDataManager;
        this.player = player;
        this.starNode = starNode;
        addLight();
    }

    public void update(float tpf) {
        float[] data = audioDataManager.getSpawnData();
        // No data means nothing spawns this frame; zero and negative entries are skipped below.
        if (data == null) {
            return;
        }
        for (float d : data) {
            if (d > 0) {
                spawn(calcPosition(), calcSize(d), d);
            }
        }
    }

    private Vector3f calcPosition() {
        // The radius is uniform in [0, 970) and the angle in [0, 360) degrees. The height falls
        // between FIELD_LOWER_POS and FIELD_LOWER_POS + FIELD_HEIGHT.
        float radius = 970 * random.nextFloat();
        return MathHelper.calcPointOnCircle(MathHelper.degreeToRadian(random.nextFloat() * 360), radius, (random.nextFloat() * GameState.FIELD_HEIGHT) + GameState.FIELD_LOWER_POS);
    }

    private float calcSize(float data) {
        // Larger values give smaller stars: 0.2 gives 30 − 3 = 27, and 1 gives 15.
        return MAX_STAR_SIZE - (VAR_STAR_SIZE * data);
    }

    private void spawn(Vector3f location, float size, float value) {
        Geometry star = new Geometry("Star", new Star(size, size * 0.2f, 0.5f));
        star.setLocalTranslation(location);
        Material mat = Materials.STAR.create();
        mat.setColor("Color", ColorRGBA.Yellow);
        star.setMaterial(mat);
        // Stored on the geometry so that other code can read the star's size from it.
        star.setUserData(UserDataKeys.SIZE, size);
        star.addControl(new StarFaceControl(player));
        star.addControl(new StarDeathControl());
        star.addControl(new StarPointControl(player, value));
        starNode.attachChild(star);
    }

    private void addLight() {
        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.White);
        // The ambient light sits on the star node, so it lights every star attached there.
        starNode.addLight(ambient);
    }
}
