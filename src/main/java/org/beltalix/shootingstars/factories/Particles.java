/*
 * Builds particle emitters from preset settings and scales the particle count down by a global
 * density level that applies to every preset. initialize must supply the asset manager, and
 * setParticleDensity the level, before create is called. Both values are static, so they affect
 * every emitter built afterwards.
 */
package org.beltalix.shootingstars.factories;

import com.jme3.asset.AssetManager;
import com.jme3.effect.ParticleEmitter;
import com.jme3.effect.ParticleMesh;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;

public enum Particles {

    SPARKLE(500, "Textures/star.png", ColorRGBA.White, new Vector3f(0, 100f, 0), 1);

    private static AssetManager assetManager;
    /**
     * Defaults to 0 until it is set; a level of 3 or more leaves the preset count unchanged.
     */
    private static int particleDensity;
    private int particleCount;
    private String texture;
    private ColorRGBA color;
    private Vector3f initialVelocity;
    private float velocityVariation;

    Particles(int particleCount, String texture, ColorRGBA color, Vector3f initialVelocity, float velocityVariation) {
        this.particleCount = particleCount;
        this.texture = texture;
        this.color = color;
        this.initialVelocity = initialVelocity;
        this.velocityVariation = velocityVariation;
    }

    public ParticleEmitter create() {
        int particles = particleCount;
        // Halves the count once for each step below level 3, truncating each time through the int
        // compound assignment. For SPARKLE's 500, level 2 gives 250, level 1 gives 125 and level 0
        // gives 62.
        for (int i = 0; i < (3 - particleDensity); i++) {
            particles *= 0.5;
        }
        ParticleEmitter particleEmitter = new ParticleEmitter("Emitter", ParticleMesh.Type.Triangle, particles);
        Material mat = new Material(assetManager, "Common/MatDefs/Misc/Particle.j3md");
        mat.setTexture("Texture", assetManager.loadTexture(texture));
        particleEmitter.setMaterial(mat);
        particleEmitter.setRotateSpeed(4);
        particleEmitter.getParticleInfluencer().setInitialVelocity(initialVelocity);
        particleEmitter.setStartColor(color);
        particleEmitter.getParticleInfluencer().setVelocityVariation(velocityVariation);
        return particleEmitter;
    }

    public static void initialize(AssetManager assetManager) {
        Particles.assetManager = assetManager;
    }

    public static void setParticleDensity(int particleDensity) {
        Particles.particleDensity = particleDensity;
    }
    
}
