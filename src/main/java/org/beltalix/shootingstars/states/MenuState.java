/*
 * Main menu: plays the background music while attached and maps each GUI action either to a state
 * switch (track selection, highscores, options) or to quitting the application.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import org.beltalix.shootingstars.ShootingStars;
import org.beltalix.shootingstars.gui.Gui;
import org.beltalix.shootingstars.gui.MenuGUI;
import org.beltalix.shootingstars.gui.listener.MenuListener;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.sound.BackgroundMusic;

import tonegod.gui.core.Screen;

/**
MenuState
	- menu with background music
**/
public class MenuState extends AbstractAppState implements MenuListener {
	private StateManager stateManager;
	private Gui gui;
	private ShootingStars shootingStars;
	private BackgroundMusic music;
	
	public MenuState(Screen screen, StateManager stateManager, ShootingStars shootingStars, ScreenHelper screenHelper, BackgroundMusic music, AssetManager assetManager) {
		this.stateManager = stateManager;
		
		this.gui = new MenuGUI(screen, this, screenHelper, assetManager);
		this.shootingStars = shootingStars;
		this.music = music;
	}

	@Override
	public void selectFile() {
		stateManager.setState(State.SELECTTRACK);
	}
	
	@Override
	public void exitGame() {
		// Stops the jME application first, then ends the JVM with status 0.
		shootingStars.stop();
		System.exit(0);
	}

	@Override
	public void openHighscore() {
		stateManager.setState(State.HIGHSCORE);
	}

	@Override
	public void openOptions() {
		stateManager.setState(State.OPTIONS);		
	}

	@Override  
    public void stateAttached(AppStateManager stateManager) {
        gui.attach();
        // Music starts on every entry. stateDetached does not stop it; among these states,
        // LoadingState is the one that calls stop.
        music.play();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
	}
}
