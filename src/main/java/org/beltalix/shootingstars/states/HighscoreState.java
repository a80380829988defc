/*
 * Shows the highscore table and returns to the menu when the GUI's back action fires. Each entry
 * refreshes the table and plays the background music.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import org.beltalix.shootingstars.gui.Gui;
import org.beltalix.shootingstars.gui.HighscoreGUI;
import org.beltalix.shootingstars.gui.listener.HighscoreListener;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.sound.BackgroundMusic;

import tonegod.gui.core.Screen;

/**
HighscoreState
	- shows the highscores
**/
public class HighscoreState extends AbstractAppState implements HighscoreListener {
	private StateManager stateManager;
	
	private Gui gui;
	private BackgroundMusic music;
	
	public HighscoreState(Screen screen, StateManager stateManager, HighscoreManager highscoreManager, ScreenHelper screenHelper, BackgroundMusic music, AssetManager assetManager) {
		this.stateManager = stateManager;
		
		this.gui = new HighscoreGUI(screen, this, highscoreManager, screenHelper, assetManager);
		this.music = music;
	}

	@Override
	public void back() {
		stateManager.setState(State.MENU);
	}
	
	@Override  
    public void stateAttached(AppStateManager stateManager) {
		// Refreshing before attach makes the list include a score that GameState.finished has just
		// added, since that switch leads here.
		this.gui.refresh();
		this.gui.attach();
		
		// Playback starts on every entry, whether coming from the menu or straight from a finished
		// game.
		this.music.play();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		this.gui.detach();
	}
}
