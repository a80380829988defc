/*
 * Builds the arena as two identical hexagonal grids of tiles: one is the floor, the other is
 * flipped and lifted to act as a ceiling. Both are lit by one white ambient light on the shared
 * parent. generateHexGrid places a centre tile and then walks concentric hexagonal rings outward.
 * Inner rings get audio-driven glowing prisms, and the last ring becomes a taller border wall.
 */
package org.beltalix.shootingstars.game;

import com.jme3.light.AmbientLight;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import org.beltalix.shootingstars.controls.GroundBorderGlowControl;
import org.beltalix.shootingstars.controls.GroundMoveControl;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.helper.MathHelper;
import org.beltalix.shootingstars.mesh.HexPrism;

public class Ground extends Node {

    private Node ground;
    private Node sky;

    public Ground(AudioDataManager adm, GameSettings settings) {
        this(adm, settings, 1000);
    }

    public Ground(AudioDataManager adm, GameSettings settings, float radius) {
        this(adm, settings, radius, 0.1f);
    }

    public Ground(AudioDataManager adm, GameSettings settings, float radius, float factor) {
        super("Ground");

        ground = generateHexGrid(adm, radius, factor);
        sky = generateHexGrid(adm, radius, factor);

        sky.rotate(0, 0, MathHelper.degreeToRadian(180));
        // Lifts the flipped copy by the video height plus 200, which is 920 with the fixed
        // settings.
        sky.move(0, settings.getVideoHeight() + 200, 0);

        attachChild(ground);
        attachChild(sky);

        addLight();
    }

    private Node generateHexGrid(AudioDataManager adm, float borderWidth, float factor) {
        float size = borderWidth * factor;
        // With radius 1000 and factor 0.1, the tile size is 100 and 1000 / 100 = 10, so there are
        // 8 iterations, the last one being the border.
        int maxIterations = (int) (borderWidth / size) - 2;
        Node node = new Node("hexGrid");

        GlowingHexPrism prism = new GlowingHexPrism(new Vector3f(0, -140, 0), size, 150, 0.8f, adm);
        prism.addControl(new GroundMoveControl(adm));
        node.attachChild(prism);

        float xcc = 0, ycc = 0, xc, yc, dx, dy, dxn, dyn, centerDistance = size * FastMath.sqrt(3);
        for (int iteration = 0; iteration < maxIterations; iteration++) {
            xc = xcc;
            // Each ring starts at ring distance below the centre in z, where adjacent centres are
            // size × √3 apart (about 173.2). The first step vector points 30 degrees off x and has
            // that same length.
            yc = ycc - iteration * centerDistance;
            dx = (FastMath.sqrt(3) * centerDistance) / 2;
            dy = centerDistance / 2;

            for (int directions = 0; directions < 6; directions++) {
                // Ring i has i tiles per side, 6i in total. Iteration 0 places nothing, which is
                // why the centre tile is added before the loop. With 8 iterations this gives 126
                // glowing tiles plus the centre, and 42 border tiles.
                for (int steps = 0; steps < iteration; steps++) {

                    if (iteration == maxIterations - 1) {

                        Geometry hex = new Geometry("Prism_" + xc + " - " + yc, new HexPrism(size, 160));
                        hex.setMaterial(Materials.HEX.create());
                        hex.setLocalTranslation(new Vector3f(xc, 0, yc));
                        hex.addControl(new GroundBorderGlowControl(adm));
                        node.attachChild(hex);
                    } else {

                        prism = new GlowingHexPrism(new Vector3f(xc, -140, yc), size, 150, 0.8f, adm);
                        prism.addControl(new GroundMoveControl(adm));
                        node.attachChild(prism);
                    }

                    xc += dx;
                    yc += dy;
                }
                // Rotates the step vector by 60 degrees, turning the walk onto the next side so
                // that six sides close the ring where it started.
                dxn = FastMath.cos(FastMath.DEG_TO_RAD * 60) * dx - FastMath.sin(FastMath.DEG_TO_RAD * 60) * dy;
                dyn = FastMath.sin(FastMath.DEG_TO_RAD * 60) * dx + FastMath.cos(FastMath.DEG_TO_RAD * 60) * dy;

                dx = dxn;
                dy = dyn;
            }
        }

        return node;
    }

    private void addLight() {
        AmbientLight ambient = new AmbientLight();
        ambient.setColor(ColorRGBA.White);
        addLight(ambient);
    }
}
