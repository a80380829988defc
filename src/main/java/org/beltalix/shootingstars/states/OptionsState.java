/*
 * Shows the options screen over the shared OptionSettings and returns to the menu on save or
 * cancel. Only save also calls update on the background music; cancel leaves the music as it is.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import org.beltalix.shootingstars.gui.OptionsGUI;
import org.beltalix.shootingstars.gui.listener.OptionsListener;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.sound.BackgroundMusic;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.core.Screen;

/**
OptionsState
	- options menu
**/
public class OptionsState extends AbstractAppState implements OptionsListener {
	private StateManager stateManager;
	private OptionsGUI gui;
	private OptionSettings settings;
	private BackgroundMusic music;
	
	public OptionsState(Screen screen, StateManager stateManager, OptionSettings settings, ScreenHelper screenHelper, BackgroundMusic music, AssetManager assetManager) {
		this.stateManager = stateManager;
		this.settings = settings;
		
		// The GUI receives the same OptionSettings object this state holds, so its changes are
		// visible to every holder of that object.
		this.gui = new OptionsGUI(screen, this, settings, screenHelper, assetManager);
		this.music = music;
	}

	@Override  
    public void stateAttached(AppStateManager stateManager) { 
		gui.attach();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
	}

	@Override
	public void save() {
		// The switch to the menu is requested before the music is updated.
		stateManager.setState(State.MENU);
		music.update();
	}

	@Override
	public void cancel() {
		stateManager.setState(State.MENU);
	}
}
