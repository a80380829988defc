/*
 * Builds one ground tile as a node holding a black hex prism and a flat, narrower hex plate whose
 * glow is driven by a GroundGlowControl fed from the audio data.
 */
package org.beltalix.shootingstars.game;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;

import org.beltalix.shootingstars.controls.GroundGlowControl;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.mesh.HexPrism;

public class GlowingHexPrism extends Node {

    private Geometry prism;
    private Geometry glow;

    public GlowingHexPrism(Vector3f position, float size, float height, float glowPercentage, AudioDataManager adm) {
        super("HexPrism " + position);
        Material prismMat = Materials.HEX.create();
        // HEX sets no diffuse color of its own, so the black set here is the prism's only diffuse
        // color.
        prismMat.setColor("Diffuse", ColorRGBA.Black);
        prism = new Geometry("Prism " + position, new HexPrism(size, height));
        prism.setMaterial(prismMat);
        prism.setLocalTranslation(position);
        this.attachChild(prism);
        Material glowMat = Materials.GLOW.create();
        // The plate is glowPercentage of the prism's size (0.8 × 100 = 80) and a thousandth of its
        // height, and it is raised by the prism height.
        glow = new Geometry("Prism " + position, new HexPrism(size * glowPercentage, height * 0.001f));
        glow.setMaterial(glowMat);
        glow.setLocalTranslation(position.add(0, height, 0));
        this.attachChild(glow);
        glow.addControl(new GroundGlowControl(adm));
    }
}
