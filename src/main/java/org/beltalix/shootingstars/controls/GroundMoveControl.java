/*
 * Bounces a spatial upward on ground-move events from AudioDataManager and lets it fall back to
 * where it was when the control was attached. Half of the new event indices, chosen at random,
 * start a 0.45 s bump. The spatial rises linearly to moveHeight over 0.15 s, then falls back over
 * 0.3 s.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import java.util.Random;

import org.beltalix.shootingstars.data.AudioDataManager;

/**
 * This control processes the ground movements
 * 
 */
public class GroundMoveControl extends BaseControl {

	// region members
	private static final Random random = new Random();
	private static final float MOVE_UP_DURATION = 0.15f;
	private static final float MOVE_DOWN_DURATION = 0.3f;
	private static final float MOVE_DURATION = MOVE_UP_DURATION + MOVE_DOWN_DURATION;

	private AudioDataManager audioDataManager;

	private Vector3f basePosition;

	private float moveTimer = 0f;
	private float internalTimer = 0f;
	private float moveHeight;

	private int lastIndex;

	// endregion

	// region Constructor
	public GroundMoveControl(AudioDataManager audioDataManager) {
		this.audioDataManager = audioDataManager;
	}

	// endregion

	// region Override Methods
	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);
		// Copied once, so any other move of the spatial is overwritten by the next bump frame.
		this.basePosition = new Vector3f(spatial.getLocalTranslation());
	}

	@Override
	public void update(float tpf) {
		int index;

		if (this.audioDataManager.isGroundMove()) {
			if (moveTimer <= 0 && lastIndex < (index = audioDataManager.getGroundMoveIndex())) {
				lastIndex = index;

				if (random.nextBoolean()) {
					moveTimer = MOVE_DURATION;
					internalTimer = 0;

					// data 0.5 with random 0.5 gives 300 * 0.5 * 0.75 = 112.5.
					moveHeight = 300f * audioDataManager.getGroundMoveData() * (0.5f + random.nextFloat() * 0.5f);
				}
			}
		}

		if (moveTimer > 0) {
			// Both timers change by tpf, so moveTimer + internalTimer stays 0.45. The phase
			// switches once internalTimer passes 0.15.
			if (moveTimer < MOVE_DOWN_DURATION) // move down
			{
				// The factor goes from 1 to 0 over the fall. At internalTimer 0.3 it is 1 - 0.15 /
				// 0.3 = 0.5.
				float moveFactor = 1 - ((internalTimer - MOVE_UP_DURATION) / MOVE_DOWN_DURATION);
				spatial.setLocalTranslation(basePosition.getX(), basePosition.getY() + moveHeight * moveFactor, basePosition.getZ());
				moveTimer -= tpf;
				internalTimer += tpf;
			} else // move up
			{
				float moveFactor = internalTimer / MOVE_UP_DURATION;
				spatial.setLocalTranslation(basePosition.getX(), basePosition.getY() + moveHeight * moveFactor, basePosition.getZ());
				moveTimer -= tpf;
				internalTimer += tpf;
			}
		} else if (internalTimer > 0) {
			spatial.setLocalTranslation(basePosition.getX(), basePosition.getY(), basePosition.getZ());
			internalTimer = 0;
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		GroundMoveControl control = new GroundMoveControl(audioDataManager);
		control.setSpatial(spatial);

		return control;
	}

	// endregion
}
