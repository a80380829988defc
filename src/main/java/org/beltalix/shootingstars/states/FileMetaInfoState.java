/*
 * Shows the chosen track's details between track selection and loading, through a GUI built over
 * the shared GameSettings. It turns the GUI's two answers into state switches: start loading, or
 * go back to the menu.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.FileMetaInfoGUI;
import org.beltalix.shootingstars.gui.Gui;
import org.beltalix.shootingstars.gui.listener.FileMetaInfoListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.core.Screen;

public class FileMetaInfoState extends AbstractAppState implements FileMetaInfoListener {
	private StateManager stateManager;

	private Gui gui;
	
	public FileMetaInfoState(Screen screen, StateManager stateManager, GameSettings settings, ScreenHelper screenHelper, AssetManager assetManager) {
		this.stateManager = stateManager;
		
		gui = new FileMetaInfoGUI(screen, this, settings, screenHelper, assetManager);
	}

	@Override
	public void startLoading() {
		stateManager.setState(State.LOADING);
	}

	@Override
	public void cancel() {
		stateManager.setState(State.MENU);
	}
	
	@Override  
    public void stateAttached(AppStateManager stateManager) {
		// Refresh runs before attach on every entry, so the GUI shows the title, artist and length
		// last written to the settings rather than those of an earlier track.
		gui.refresh();
		gui.attach();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
	}
}
