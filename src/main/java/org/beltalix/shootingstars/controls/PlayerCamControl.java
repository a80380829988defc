/*
 * Makes the camera copy the player spatial's position and rotation each frame while its RUNNING
 * user data is true.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.helper.UserDataKeys;

public class PlayerCamControl extends BaseControl {

	private Camera camera;

	public PlayerCamControl(Camera camera) {
		this.camera = camera;
	}

	/**
	 * RUNNING must be set on the spatial before the first update, because unboxing a missing value
	 * throws.
	 */
	@Override
	public void update(float tpf) {
		// - only if game is running
		if ((boolean) this.spatial.getUserData(UserDataKeys.RUNNING)) {
			camera.setLocation(this.spatial.getLocalTranslation());
			camera.lookAt(this.spatial.getLocalTranslation(), Vector3f.UNIT_Y);
			// Called last, so the spatial's rotation decides the final view direction.
			camera.setRotation(this.spatial.getLocalRotation());
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		PlayerCamControl control = new PlayerCamControl(camera);
		control.setSpatial(spatial);

		return control;
	}

}
