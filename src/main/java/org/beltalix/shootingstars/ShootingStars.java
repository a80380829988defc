/*
 * Starts the game: builds a jMonkeyEngine application from OptionSettings, then in simpleInitApp
 * fills a PersiJContainer with the engine's own objects and the game's service types, attaches the
 * GUI screen, remaps keys and sets up materials and particles. It then resolves the StateManager,
 * enters the START state and attaches the background music to the root node. The container is only
 * created inside registerTypes, so every resolve must come after that call.
 */
package org.beltalix.shootingstars;

import com.jme3.app.Application;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;
import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.renderer.Camera;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.control.Control;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.beltalix.persij.PersiJContainer;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.data.YTDownloader;
import org.beltalix.shootingstars.factories.Materials;
import org.beltalix.shootingstars.factories.Particles;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.gui.manager.ScoreComparator;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.io.SQLiteConnector;
import org.beltalix.shootingstars.sound.BackgroundMusic;
import org.beltalix.shootingstars.states.State;
import org.beltalix.shootingstars.states.StateManager;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.core.Screen;

public class ShootingStars extends SimpleApplication {

	// region members
	private PersiJContainer container;
	/**
	 * Resolved from the container in simpleInitApp and null before it.
	 */
	private StateManager sManager;
	private OptionSettings optionSettings;

	// endregion

	// region Constructor
	public ShootingStars(OptionSettings optionSettings) {
		// Uses the state-list constructor instead of the no-argument one, so SimpleApplication's
		// default app states, such as the fly camera and stats display, are not attached.
		super((AppState) null);
		this.optionSettings = optionSettings;

		// Keeps the update loop running when the window loses focus.
		setPauseOnLostFocus(false);

		if (!optionSettings.isLogEnabled()) {
			// Raising the root logger to SEVERE hides lower records from every java.util.logging
			// logger that does not set its own level.
			Logger.getLogger("").setLevel(Level.SEVERE);
		}

		// add vlc path
		System.setProperty("jna.library.path", "lib/vlc");
	}

	// endregion

	// region SimpleApplication Methods
	@Override
	public void simpleInitApp() {
		// Must run first, because it creates the container that initGUI and the resolve calls
		// below use.
		registerTypes();
		initGUI();
		initKeys();

		Materials.initialize(assetManager);
		Particles.initialize(assetManager);

		// Geometry farther than 2500 units from the camera is clipped.
		cam.setFrustumFar(2500);

		sManager = container.resolve(StateManager.class);

		// set start state
		sManager.setState(State.START);

		// - starts app - play menu music
		BackgroundMusic music = container.resolve(BackgroundMusic.class);
		rootNode.attachChild(music);

	}

	// endregion

	// region init methods
	private void initGUI() {
		guiNode.addControl(container.resolve(Screen.class));
	}

	private void registerTypes() {
		container = new PersiJContainer();

		// register singelton components
		container.registerSingleton(ShootingStars.class, this);
		container.registerSingleton(Application.class, this);
		container.registerSingleton(Node.class, rootNode);
		container.registerSingleton(Camera.class, cam);

		container.registerSingleton(AppStateManager.class, stateManager);
		container.registerSingleton(InputManager.class, inputManager);

		container.registerSingleton(AssetManager.class, assetManager);
		container.registerSingleton(ViewPort.class, viewPort);

		container.registerSingleton(OptionSettings.class, optionSettings);

		// register single instances
		container.registerType(GameSettings.class, true);
		container.registerType(StateManager.class, true);
		container.registerType(SQLiteConnector.class);
		container.registerType(ScoreComparator.class);
		container.registerType(HighscoreManager.class, true);
		container.registerType(Screen.class, true);
		container.registerType(ScreenHelper.class, true);
		container.registerType(AudioDataManager.class, true);
		container.registerType(YTDownloader.class);
		container.registerType(BackgroundMusic.class, true);

	}

	private void initKeys() {
		inputManager.addMapping("Pause", new KeyTrigger(KeyInput.KEY_P));

		// Removing the default exit mapping stops Escape from quitting. The key is mapped to "ESC"
		// instead, and P to "Pause", and listeners must use these names verbatim.
		inputManager.deleteMapping(SimpleApplication.INPUT_MAPPING_EXIT);
		inputManager.addMapping("ESC", new KeyTrigger(KeyInput.KEY_ESCAPE));

	}

	// endregion

	public static void main(String[] args) {
		OptionSettings optionSettings = new OptionSettings();
		// Called before the constructor, which reads isLogEnabled from these settings.
		optionSettings.init();

		ShootingStars app = new ShootingStars(optionSettings);
		// Skips the settings dialog and takes the display settings from OptionSettings.
		app.setShowSettings(false);
		app.setSettings(optionSettings.getAppSettings());

		app.start();
	}

}
