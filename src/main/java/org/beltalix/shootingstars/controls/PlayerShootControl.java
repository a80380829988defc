/*
 * Handles firing and an overheat meter for the player. The shoot mapping (left mouse or space)
 * sets the SHOOTING user data through setShooting. controlUpdate heats the gun while it fires,
 * forces a stop after 5 s of firing and cools it afterwards. Each running frame it reports the
 * fill ratio to GameGUI.
 */
package org.beltalix.shootingstars.controls;

import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;

import org.beltalix.shootingstars.gui.GameGUI;
import org.beltalix.shootingstars.helper.UserDataKeys;

public class PlayerShootControl extends BaseControl implements ActionListener {

	// region members
	private static final String MAPPING_PLAYER_SHOOT = "PLAYER_Mouse_Left_Click";
	private static final float MAX_TIME_TO_OVERHEAT = 5f;
	private static final float MAX_COOLDOWN = 1f;
	private static final float COOLDOWN_FACTOR = 2f;

	private InputManager inputManager;
	private GameGUI gui;

	/**
	 * Seconds of heat, from 0 up to MAX_TIME_TO_OVERHEAT.
	 */
	private float overheatTimer = 0f;
	/**
	 * Only a forced overheat sets this: a 1 s pause before the heat starts to fall.
	 */
	private float cooldownTimer = 0f;
	private boolean isOverheat = false;
	private boolean isShooting = false;

	// endregion

	// region Constructor
	public PlayerShootControl(InputManager inputmanager, GameGUI gui) {
		this.inputManager = inputmanager;
		this.gui = gui;
		initMappings();
	}

	// endregion

	// region Override Methods
	@Override
	protected void controlUpdate(float tpf) {
		// - only if the game is running
		if ((boolean) this.spatial.getUserData(UserDataKeys.RUNNING)) {
			if (isShooting) {
				overheatTimer += tpf;

				// After an overheat, firing stays blocked for 1 s plus 5 / 2 = 2.5 s of cooling.
				// isOverheat clears only once the heat reaches zero.
				if (overheatTimer >= MAX_TIME_TO_OVERHEAT) {
					isOverheat = true;
					setShooting(false);
					overheatTimer = MAX_TIME_TO_OVERHEAT;
					cooldownTimer = MAX_COOLDOWN;
				}
			} else {
				if (cooldownTimer > 0) {
					cooldownTimer -= tpf;
				} else {
					if (overheatTimer > 0) {
						// Heat falls twice as fast as it rises, so 3 s of firing cools off in 1.5
						// s. It can dip just below zero for one frame before the branch below
						// clamps it.
						overheatTimer -= tpf * COOLDOWN_FACTOR;
					} else {
						overheatTimer = 0;
						isOverheat = false;
					}
				}
			}

			gui.updateOverheat(overheatTimer / MAX_TIME_TO_OVERHEAT);
		}

	}

	private void setShooting(boolean isShooting) {
		this.isShooting = isShooting;
		this.spatial.setUserData(UserDataKeys.SHOOTING, isShooting);
	}

	@Override
	public void setSpatial(Spatial spatial) {
		super.setSpatial(spatial);

	}

	@Override
	public Control cloneForSpatial(Spatial spatial) {
		PlayerShootControl control = new PlayerShootControl(this.inputManager, this.gui);
		spatial.addControl(control);

		return control;
	}

	/**
	 * A press starts firing and a release stops it. Both are ignored while the gun is overheated
	 * or the game is not running.
	 */
	@Override
	public void onAction(String name, boolean isPressed, float tpf) {
		// - only if the game is running
		if (name.equals(MAPPING_PLAYER_SHOOT) && (boolean) this.spatial.getUserData(UserDataKeys.RUNNING) && !isOverheat) {
			setShooting(isPressed);
		}
	}

	// endregion

	// region Helper Mehtods
	private void initMappings() {
		inputManager.addMapping(MAPPING_PLAYER_SHOOT, new MouseButtonTrigger(MouseInput.BUTTON_LEFT), new KeyTrigger(KeyInput.KEY_SPACE));
		inputManager.addListener(this, MAPPING_PLAYER_SHOOT);
	}

	// endregion

}
