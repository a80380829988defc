/*
 * Prepares a track for play as a state machine that takes one step per frame, so the progress bar
 * can redraw between slow steps. The steps call into GameState and AudioDataManager in a fixed
 * order: cinema, media player, audio analysis with at most one conversion retry, three band
 * analyses, ground, player, and then the switch to the game state. An exception in any step prints
 * its trace and returns to the menu.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import java.io.File;

import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.data.OggConverter;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.LoadingGui;
import org.beltalix.shootingstars.helper.ChecksumHelper;
import org.beltalix.shootingstars.helper.PathHelper;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.sound.BackgroundMusic;
import org.beltalix.shootingstars.states.util.LoadingProgress;

import tonegod.gui.core.Screen;

/**
LoadingState
	- progress bar based on the current state of loading
**/
public class LoadingState extends AbstractAppState {
	private StateManager stateManager;
	private LoadingGui gui;
	private AudioDataManager audioDataManager;
	private LoadingProgress currentProgress;
	private GameSettings settings;
	private BackgroundMusic music;
	/**
	 * Allows only one conversion attempt per loading run; START resets it.
	 */
	private boolean hasTriedConverting;
	
	public LoadingState(Screen screen, StateManager stateManager, AudioDataManager audioDataManager, GameSettings settings, ScreenHelper screenHelper, BackgroundMusic music, AssetManager assetManager) {
		this.stateManager = stateManager;
		this.gui = new LoadingGui(screen, screenHelper, assetManager);
		this.audioDataManager = audioDataManager;
		this.settings = settings;
		this.music = music;
	}
	
	@Override  
    public void stateAttached(AppStateManager stateManager) {
		music.stop(); //replace by some atmospheric loading music
		
		// Each attach restarts the sequence from START, so every new track goes through all the
		// steps again.
		currentProgress = LoadingProgress.START;
		
		gui.attach();
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
	}
	
	@Override
	public void update(float tpf) {
		try {
			// Trace for a file that AudioDataManager cannot initialize: INIT_AUDIO_ANALYSIS fails
			// and moves to CONVERT_AUDIO. That step writes or reuses an Ogg copy, sets
			// hasTriedConverting, and returns to INIT_AUDIO_ANALYSIS with the settings now naming
			// the Ogg file. A second failure goes back to the menu.
			switch (currentProgress) {
				case 	START: 
						hasTriedConverting = false;
						currentProgress = LoadingProgress.LOADING_CINEMA;
						break;
				case 	LOADING_CINEMA: 
						loadingCinema();
						currentProgress = LoadingProgress.INIT_AUDIO_PLAYER;
						break;
				case 	INIT_AUDIO_PLAYER: 
						initAudioPlayer();
						currentProgress = LoadingProgress.INIT_AUDIO_ANALYSIS;
						break;
				case 	INIT_AUDIO_ANALYSIS: 
						if (initAudioAnalysis()) {
							currentProgress = LoadingProgress.ANALYSE_LOW_BAND;
						}
						else {
							if (hasTriedConverting) {
								//TODO message saying ffmpeg or similar is not installed !
								backToMenu();
							}
							else
								currentProgress = LoadingProgress.CONVERT_AUDIO;
						}
						break;
				case 	CONVERT_AUDIO:
						this.convertAudio();
						hasTriedConverting = true;
						currentProgress = LoadingProgress.INIT_AUDIO_ANALYSIS;
						break;
				case 	ANALYSE_LOW_BAND: 
						analyseLowBand();
						currentProgress = LoadingProgress.ANALYSE_MID_BAND;
						break;
				case 	ANALYSE_MID_BAND: 
						analyseMidBand(); 
						currentProgress = LoadingProgress.ANALYSE_HIGH_BAND;
						break;
				case 	ANALYSE_HIGH_BAND: 
						analyseHighBand();
						currentProgress = LoadingProgress.GENERATING_SCENE;
						break;
				case 	GENERATING_SCENE: 
						generateScene(); 
						currentProgress = LoadingProgress.LOADING_PLAYER;
						break;
				case 	LOADING_PLAYER: 
						loadPlayer();
						currentProgress = LoadingProgress.DONE;
						break;
				// currentProgress stays at DONE, so done() is called again on every update this
				// state still receives.
				case 	DONE: 
						done();					
						break;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			this.backToMenu();
		}
		
		// The progress bar is updated after every step, including a step that just switched back
		// to the menu.
		gui.updateProgress(currentProgress);
	}

	private void backToMenu() {
		stateManager.setState(State.MENU);		
	}

	private boolean initAudioAnalysis() {
		// Every GameState lookup casts the GAME entry, so StateManager must hold a GameState under
		// that key. The player passed here comes from the INIT_AUDIO_PLAYER step that ran earlier.
		GameState gs = (GameState) stateManager.getState(State.GAME);
		
		return this.audioDataManager.initialize(this.settings, gs.getMediaPlayer());
	}
	
	private void convertAudio() throws Exception {
		// The cache file is named by the MD5 checksum of the source, so playing the same file
		// again reuses the earlier conversion.
		String sourceChecksum = ChecksumHelper.createMD5(settings.getVideoFile());
		String audioPath = PathHelper.getCacheFolder() + sourceChecksum + ".ogg";
		
		if (!(new File(audioPath)).exists()) {
			// VLC completes the Ogg file only when its player is released.
			OggConverter converter = new OggConverter();
			try {
				converter.convert(settings.getVideoFile(), audioPath, 192);
			} finally {
				converter.cleanup();
			}
		}
				
		// The audio file setting points at the Ogg path whether the file was just written or
		// already cached.
		settings.setAudioFile(audioPath);
	}

	private void analyseLowBand() {
		this.audioDataManager.analyseLowBand();
	}
	
	private void analyseMidBand() {
		this.audioDataManager.analyseMidBand();		
	}

	private void analyseHighBand() {
		this.audioDataManager.analyseHighBand();		
	}

	private void initAudioPlayer() throws Exception {
		GameState gs = (GameState) stateManager.getState(State.GAME);
		
		gs.initMediaPlayer();
	}

	private void loadingCinema() {
		GameState gs = (GameState) stateManager.getState(State.GAME);
		
		gs.loadCinema();
	}
	
	private void generateScene() {
		GameState gs = (GameState) stateManager.getState(State.GAME);
		
		gs.loadGround();
	}

	private void loadPlayer() {
		GameState gs = (GameState) stateManager.getState(State.GAME);
		
		gs.loadPlayer();
	}

	public void done() { 
		stateManager.setState(State.GAME);
	}
}
