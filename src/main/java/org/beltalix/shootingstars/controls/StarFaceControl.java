/*
 * Each frame, turns a spatial to face a target's local position, then gives it a quarter turn
 * about its own X axis.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

/**
 * This control performs the rotation of the star towards the target
 * 
 */
public class StarFaceControl extends BaseControl {

	private Spatial target;

	public StarFaceControl(Spatial target) {
		this.target = target;
	}

	@Override
	public void update(float tpf) {
		this.spatial.lookAt(target.getLocalTranslation(), Vector3f.UNIT_Y);
		// Turns the facing result by 90 degrees about local X.
		this.spatial.rotate(FastMath.HALF_PI, 0f, 0f);
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		// The copy follows the same target.
		return new StarFaceControl(target);
	}

}
