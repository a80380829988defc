/*
 * Gives a geometry's material a colored glow on flash events from AudioDataManager. Half of the
 * new flash indices, chosen at random, start a glow. Its color comes from ColorHelper.calcColor of
 * the flash data, and it fades out over a third of a second.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import java.util.Random;

import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.helper.ColorHelper;

/**
 * This control processes the glow color of the ground
 *
 */
public class GroundGlowControl extends BaseControl {

	// region members
	private static final Random random = new Random();
	private static final float GLOW_DURATION = 0.33f;

	private AudioDataManager audioDataManager;
	private Material material;

	private float glowTimer = 0f;
	private ColorRGBA color;
	private int lastIndex;

	// endregion

	// region Constructor
	public GroundGlowControl(AudioDataManager audioDataManager) {
		this.audioDataManager = audioDataManager;
	}

	// endregion

	// region Override Methods
	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);
		material = ((Geometry) spatial).getMaterial();
	}

	@Override
	public void update(float tpf) {
		int index;

		if (audioDataManager.isFlash()) {
			// New flashes are ignored while a glow runs. The index is used up even when the coin
			// flip below starts nothing. lastIndex starts at 0, so only indices above 0 count.
			if (glowTimer <= 0 && lastIndex < (index = audioDataManager.getFlashIndex())) {
				lastIndex = index;

				if (random.nextBoolean()) {
					glowTimer = GLOW_DURATION;
					color = ColorHelper.calcColor(audioDataManager.getFlashData());
				}
			}
		}

		if (glowTimer > 0) {
			float glowFactor = glowTimer / GLOW_DURATION;

			// The color is full for the first half, then fades linearly to black. With 0.0825 s
			// left the factor is 0.25 * 2 = 0.5.
			if (glowFactor > 0.5f) {
				glowFactor = 1.0f;
			} else {
				glowFactor *= 2;
			}

			material.setColor("GlowColor", new ColorRGBA(color.r * glowFactor, color.g * glowFactor, color.b * glowFactor, 1.0f));
			// No color is written after the timer runs out, so the material keeps the dimmest one
			// set.
			glowTimer -= tpf;
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		GroundGlowControl control = new GroundGlowControl(audioDataManager);
		control.setSpatial(spatial);

		return control;
	}

	// endregion
}
