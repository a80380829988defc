/*
 * Turns a star into a sparkle burst once its HITTED user data becomes true. It hides the star and
 * emits every particle at once at the star's position, in the star's color when a StarPointControl
 * is present. After 3 s it removes both the star and the effect. setSpatial seeds HITTED with
 * false so the check can read it from the first frame.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.factories.Particles;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class StarDeathControl extends BaseControl {

	// region members
	private static final float FX_TIME = 3f;

	private ParticleEmitter effect;
	private boolean isDead;
	private float deathTimer = FX_TIME;

	// endregion

	// region Constructor
	public StarDeathControl() {

	}

	// endregion

	// region Override Methods
	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);
		spatial.setUserData(UserDataKeys.HITTED, false);
	}

	@Override
	protected void controlUpdate(float tpf) {
		if (isDead) {
			if (deathTimer <= 0) {
				spatial.removeFromParent();
				effect.killAllParticles();
				effect.removeFromParent();
			} else {
				deathTimer -= tpf;
			}
		} else {
			if ((boolean) spatial.getUserData(UserDataKeys.HITTED)) {
				effect = Particles.SPARKLE.create();

				StarPointControl points = spatial.getControl(StarPointControl.class);

				if (points != null) {
					effect.setStartColor(points.getColor());
					effect.setEndColor(new ColorRGBA(points.getColor().r, points.getColor().g, points.getColor().b, 0));
				}

				// SIZE user data must hold a Float; particles start at half that size and shrink
				// to nothing.
				effect.setStartSize((float) spatial.getUserData(UserDataKeys.SIZE) * 0.5f);
				effect.setEndSize(0);

				effect.setHighLife(FX_TIME);
				effect.setLowLife(0);
				effect.setLocalTranslation(spatial.getLocalTranslation());
				// Zero particles per second with emitAllParticles below gives one burst, not a
				// stream.
				effect.setParticlesPerSec(0);
				effect.setRandomAngle(true);

				// The effect goes on the parent, because CullHint.Always on the star would also
				// hide its children. As a sibling, the star's local translation places it
				// correctly.
				spatial.getParent().attachChild(effect);
				spatial.setCullHint(Spatial.CullHint.Always);

				effect.emitAllParticles();
				isDead = true;
			}
		}
	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		StarDeathControl control = new StarDeathControl();
		spatial.addControl(control);

		return control;
	}

	// endregion
}
