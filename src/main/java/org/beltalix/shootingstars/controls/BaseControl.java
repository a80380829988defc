package org.beltalix.shootingstars.controls;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

/**
 * Gives subclasses empty update and render hooks, so each overrides only what it needs.
 */
public abstract class BaseControl extends AbstractControl {

	// region Contructor
	public BaseControl() {

	}

	// endregion

	// region Update Methods
	// update logic code
	@Override
	protected void controlUpdate(float tpf) {
	}

	// render extra logic code
	@Override
	protected void controlRender(RenderManager rm, ViewPort vp) {
	}

	// endregion

}
