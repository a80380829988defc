/*
 * Builds fresh jMonkeyEngine materials from a fixed set of presets. Each preset names a material
 * definition plus an optional diffuse texture, diffuse color and glow color. The shared asset
 * manager must be handed over through initialize before any preset's create is called, because
 * create loads the definition and texture through it.
 */
package org.beltalix.shootingstars.factories;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;

public enum Materials {

    UNSHADED("Common/MatDefs/Misc/Unshaded.j3md",
            null, null, null),
    HEX("Common/MatDefs/Light/Lighting.j3md",
            "Textures/hex.png", null, null),
    WEAPON("Common/MatDefs/Light/Lighting.j3md",
            null, ColorRGBA.White, ColorRGBA.Cyan),
    GLOW("Common/MatDefs/Light/Lighting.j3md",
            null, ColorRGBA.White, ColorRGBA.Black),
    STAR("Common/MatDefs/Misc/Unshaded.j3md",
            null, null, null);

    /**
     * Static and shared by all presets; it stays null until initialize runs.
     */
    private static AssetManager assetManager;
    private String material;
    private String texture;
    private ColorRGBA color;
    private ColorRGBA glowColor;

    Materials(String material, String texture, ColorRGBA color, ColorRGBA glowColor) {
        this.material = material;
        this.texture = texture;
        this.color = color;
        this.glowColor = glowColor;
    }

    /**
     * Returns a new Material on every call, so callers such as the star and prism builders can set
     * further parameters without touching other objects built from the same preset.
     */
    public Material create() {
        Material mat = new Material(assetManager, material);
        if (texture != null) {
            mat.setTexture("DiffuseMap", assetManager.loadTexture(texture));
        }
        if (color != null) {
            mat.setColor("Diffuse", color);
        }
        if (color != null) {
            mat.setColor("GlowColor", glowColor);
        }
        return mat;
    }

    public static void initialize(AssetManager assetManager) {
        Materials.assetManager = assetManager;
    }
    
}
