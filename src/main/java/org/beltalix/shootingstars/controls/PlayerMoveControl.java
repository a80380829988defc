/*
 * Moves the player spatial around a circle while the game runs, through
 * MathHelper.calcPointOnCircle. The angle advances by an amount set by the track BPM and speed
 * data, and the third argument comes from movement data. Both values are read from
 * AudioDataManager.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.math.FastMath;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.helper.MathHelper;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class PlayerMoveControl extends BaseControl {

	// region members
	private static final float BPM_TO_SPEED_FACTOR = 0.25f;
	private static final float speedFactor = 0.25f;

	private AudioDataManager audioDataManager;
	private float radius = 666f;
	private float angle = 0f;
	private float speed;

	// endregion

	// region Constructor
	public PlayerMoveControl(AudioDataManager audioDataManager) {
		this.audioDataManager = audioDataManager;
		// BPM is read only here, so later changes do not reach this control; 120 BPM gives speed
		// 30.
		speed = this.audioDataManager.getBPM() * BPM_TO_SPEED_FACTOR;
	}

	// endregion

	// region Properties
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	// endregion

	// region Override Methods
	long lastDash = 0L;

	@Override
	protected void controlUpdate(float tpf) {
		// - only if the game is running
		if ((boolean) this.spatial.getUserData(UserDataKeys.RUNNING)) {
			// Wraps the angle back one turn so it stays bounded.
			if (angle > 2f * FastMath.PI)
				angle -= 2f * FastMath.PI;

			// Movement data 0.5 gives 200 + 300 = 500 as the third argument.
			spatial.setLocalTranslation(MathHelper.calcPointOnCircle(angle, radius, (200f + 600f * this.audioDataManager.getMovementData())));

			// With speed 30 and speed data 0.5, the value passed on is (7.5 + 15) * 0.25 * tpf =
			// 5.625 * tpf.
			angle += MathHelper.degreeToRadian(((speed / 4f) + (speed * this.audioDataManager.getSpeedData())) * speedFactor * tpf);
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		PlayerMoveControl control = new PlayerMoveControl(this.audioDataManager);
		control.setSpatial(spatial);

		return control;
	}

	// endregion
}
