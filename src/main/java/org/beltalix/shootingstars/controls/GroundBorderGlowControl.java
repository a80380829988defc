/*
 * Flashes the glow color of a geometry's material in time with ground-move events from
 * AudioDataManager. Each new event index sets a grey glow that is brighter for larger ground-move
 * data. The glow lasts a quarter second and is then set back to black once.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.data.AudioDataManager;

/**
 * This control processes the glow background for the ground border
 * 
 */
public class GroundBorderGlowControl extends BaseControl {

	// region members
	private static final float GLOW_DURATION = 0.25f;

	private AudioDataManager audioDataManager;
	private Material material;

	private float glowTimer = 0f;
	private boolean reset = false;
	private int lastIndex = -1;

	// endregion

	// region Constructor
	public GroundBorderGlowControl(AudioDataManager audioDataManager) {
		this.audioDataManager = audioDataManager;
	}

	// endregion

	// region Override Methods
	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);
		// The spatial must be a Geometry; its material is cached for every update.
		material = ((Geometry) spatial).getMaterial();
	}

	@Override
	public void update(float tpf) {
		int index;

		// Only a strictly greater index restarts the glow, even in the middle of one. lastIndex
		// starts at -1, so index 0 counts.
		if (this.audioDataManager.isGroundMove() && lastIndex < (index = this.audioDataManager.getGroundMoveIndex())) {
			lastIndex = index;
			glowTimer = GLOW_DURATION;
			reset = true;
		}

		if (glowTimer > 0) {
			float glowFactor = glowTimer / GLOW_DURATION;

			// The glow is at full strength for the first half, then goes from 1.0 down to 0.5.
			// With 0.1 s left the factor is 0.4 + 0.5 = 0.9.
			if (glowFactor > 0.5f) {
				glowFactor = 1.0f;
			} else {
				glowFactor += 0.5f;
			}

			float glowValue = (0.75f + audioDataManager.getGroundMoveData() * 0.25f) * glowFactor;
			material.setColor("GlowColor", new ColorRGBA(glowValue, glowValue, glowValue, 1.0f));
			glowTimer -= tpf;
		} else if (reset) {
			material.setColor("GlowColor", ColorRGBA.Black);
			reset = false;
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		GroundBorderGlowControl control = new GroundBorderGlowControl(audioDataManager);
		control.setSpatial(spatial);

		return control;
	}

	// endregion
}
