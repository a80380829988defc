/*
 * Turns the player spatial with the mouse or the arrow keys. The constructor registers four analog
 * mappings with this control as their listener. onAnalog turns each event into a rotation of the
 * spatial's local rotation: yaw turns around the up vector captured at attach time, and pitch
 * turns around the spatial's current left axis. rotateCamera clamps the pitch, and all input is
 * ignored unless RUNNING is true.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.AnalogListener;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseAxisTrigger;
import com.jme3.math.Matrix3f;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.helper.UserDataKeys;

public class PlayerMouseControl extends BaseControl implements AnalogListener {

	// region members
	private static final String MAPPING_PLAYER_LEFT = "PLAYER_Left";
	private static final String MAPPING_PLAYER_RIGHT = "PLAYER_Right";
	private static final String MAPPING_PLAYER_UP = "PLAYER_UP";
	private static final String MAPPING_PLAYER_DOWN = "PLAYER_Down";
	/**
	 * Pitch limit in radians, about 80 degrees above or below level.
	 */
	private static final float PITCH_LIMIT = 1.4f;

	/**
	 * Radians of turn per unit of analog input.
	 */
	private float speed = 2f;

	private InputManager inputManager;
	private Camera cam;
	/**
	 * Set in setSpatial. Yawing around this fixed vector instead of the current up vector keeps
	 * yaw from tilting the horizon.
	 */
	private Vector3f initialUpVec;

	// endregion

	// region Constructor
	public PlayerMouseControl(InputManager inputManager, Camera cam) {
		this.inputManager = inputManager;
		this.cam = cam;

		initMappings();
	}

	// endregion

	// region Override Methods
	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);
		initialUpVec = spatial.getLocalRotation().getRotationColumn(1).clone();
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		PlayerMouseControl control = new PlayerMouseControl(this.inputManager, this.cam);
		// addControl attaches the copy, which calls its setSpatial. Its constructor registers the
		// mappings again.
		spatial.addControl(control);

		return control;
	}

	// endregion

	// region Properties
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	// endregion

	// region Methods
	@Override
	public void onAnalog(String name, float value, float tpf) {
		// - only if the game is running
		if ((boolean) this.spatial.getUserData(UserDataKeys.RUNNING)) {
			if (name.equals(MAPPING_PLAYER_LEFT)) {
				rotateCamera(value, initialUpVec);
			} else if (name.equals(MAPPING_PLAYER_RIGHT)) {
				rotateCamera(-value, initialUpVec);
			} else if (name.equals(MAPPING_PLAYER_UP)) {
				rotateCamera(-value, this.spatial.getLocalRotation().getRotationColumn(0));
			} else if (name.equals(MAPPING_PLAYER_DOWN)) {
				rotateCamera(value, this.spatial.getLocalRotation().getRotationColumn(0));
			}
		}
	}

	// endregion

	// region Helper Methods
	private void initMappings() {
		// The boolean picks the axis side, and true is the negative one. So moving the mouse left
		// (negative X) or pressing Left both feed PLAYER_Left.
		inputManager.addMapping(MAPPING_PLAYER_LEFT, new MouseAxisTrigger(MouseInput.AXIS_X, true), new KeyTrigger(KeyInput.KEY_LEFT));
		inputManager.addMapping(MAPPING_PLAYER_RIGHT, new MouseAxisTrigger(MouseInput.AXIS_X, false), new KeyTrigger(KeyInput.KEY_RIGHT));
		inputManager.addMapping(MAPPING_PLAYER_UP, new MouseAxisTrigger(MouseInput.AXIS_Y, false), new KeyTrigger(KeyInput.KEY_UP));
		inputManager.addMapping(MAPPING_PLAYER_DOWN, new MouseAxisTrigger(MouseInput.AXIS_Y, true), new KeyTrigger(KeyInput.KEY_DOWN));

		inputManager.addListener(this, MAPPING_PLAYER_LEFT, MAPPING_PLAYER_RIGHT, MAPPING_PLAYER_UP, MAPPING_PLAYER_DOWN);
	}

	/**
	 * Rotates the three axes of the current rotation by speed * value radians around axis. For
	 * example, speed 2 and value 0.01 give 0.02. It then rebuilds and normalizes the quaternion
	 * and clamps its X angle.
	 */
	private void rotateCamera(float value, Vector3f axis) {
		Matrix3f mat = new Matrix3f();
		mat.fromAngleNormalAxis(speed * value, axis);

		Vector3f up = this.spatial.getLocalRotation().getRotationColumn(1);
		Vector3f left = this.spatial.getLocalRotation().getRotationColumn(0);
		Vector3f dir = this.spatial.getLocalRotation().getRotationColumn(2);

		mat.mult(up, up);
		mat.mult(left, left);
		mat.mult(dir, dir);

		Quaternion q = new Quaternion();
		q.fromAxes(left, up, dir);
		q.normalizeLocal();

		// Index 0 is the rotation about X, the pitch. A clamped result is rebuilt from the angles
		// instead of using q.
		float[] angles = q.toAngles(null);

		if (angles[0] < -PITCH_LIMIT) {
			angles[0] = -PITCH_LIMIT;
			this.spatial.setLocalRotation(new Quaternion(angles));
		} else if (angles[0] > PITCH_LIMIT) {
			angles[0] = PITCH_LIMIT;
			this.spatial.setLocalRotation(new Quaternion(angles));
		} else {
			this.spatial.setLocalRotation(q);
		}
	}

	// endregion
}
