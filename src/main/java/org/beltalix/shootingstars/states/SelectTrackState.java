/*
 * Lets the player pick a media file with a Swing file chooser and fills GameSettings with its path
 * and metadata. selectFile arms a four-step sequence in selectState, which update runs one step
 * per frame: leave fullscreen if needed, show the chooser, restore fullscreen, then go to
 * FILEMETAINFO or fall back to idle. readMetadata opens the chosen file in a short-lived muted VLC
 * player to learn whether it has video, plus its title, artist and length.
 */
package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;
import com.sun.jna.Memory;

import java.io.File;

import javax.swing.JFileChooser;

import org.beltalix.shootingstars.ShootingStars;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.SelectTrackGUI;
import org.beltalix.shootingstars.gui.listener.SelectFileListener;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.states.util.OptionSettings;

import tonegod.gui.core.Screen;

import uk.co.caprica.vlcj.player.MediaMeta;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;
import uk.co.caprica.vlcj.player.direct.BufferFormat;
import uk.co.caprica.vlcj.player.direct.DirectMediaPlayer;
import uk.co.caprica.vlcj.player.direct.RenderCallback;

/**
SelectTrackState
	- select track & optionally download from ytb
**/
public class SelectTrackState extends AbstractAppState implements SelectFileListener {
	/**
	 * Milliseconds that readMetadata waits after starting playback before it reads track
	 * information.
	 */
	private static final int SLEEP = 1000;
	
	private ShootingStars shootingStars; 
	private OptionSettings optionSettings;
	private StateManager stateManager;
	private GameSettings settings;
	private SelectTrackGUI gui;
	/**
	 * -1 means idle: update does nothing until selectFile sets it to 0.
	 */
	private int selectState = -1; //0: opening, 1: opened, 2: closing, 3: closed window
	private boolean wasFullscreen;
	
	public SelectTrackState(Screen screen, StateManager stateManager, GameSettings settings, ScreenHelper screenHelper, OptionSettings optionSettings, ShootingStars shootingStars, AssetManager assetManager) {
		this.shootingStars = shootingStars;
		this.optionSettings = optionSettings;
		this.stateManager = stateManager;
		this.settings = settings;
		
		this.gui = new SelectTrackGUI(screen, this, screenHelper, assetManager);
	}
	
	@Override  
    public void stateAttached(AppStateManager stateManager) { 
		gui.attach();
		
		// Resetting on both attach and detach keeps a half-run sequence from resuming on the next
		// visit.
		selectState = -1;
    }
	
	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
		
		selectState = -1;
	}
	
	@Override
	public void update(float tpf) {
		switch(selectState) {
			case 0: 
				// The application restarts with windowed settings one frame before the chooser
				// appears, so the dialog opens outside fullscreen mode.
				if (wasFullscreen) {
					optionSettings.setFullscreen(false);
					shootingStars.setSettings(optionSettings.getAppSettings());
					shootingStars.restart();
				}
				selectState++;
				break;
			case 1: 
				//TODO replace by own SelectMusicFile Gui!?
				JFileChooser jFileChooser = null;
				String fileSelectFolder = optionSettings.getFileSelectFolder();
				
				if (fileSelectFolder != null && !fileSelectFolder.isEmpty())
					jFileChooser = new JFileChooser(optionSettings.getFileSelectFolder());
				else
					jFileChooser = new JFileChooser();
				
				// showOpenDialog blocks this update call, and with it the render loop, until the
				// dialog closes.
				int returnVal = jFileChooser.showOpenDialog(null);
				
				// Runs on every outcome, including cancel, so an Ogg path converted for an earlier
				// track is dropped and LoadingState decides on conversion again.
				settings.setAudioFile(null); //TODO just set workingfile to null in GameSettings bean which will set the shortly cached converted file
				
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					String parentDirectory = jFileChooser.getSelectedFile().getParent();
					
					if (parentDirectory != null && !parentDirectory.isEmpty()) {
						// The folder is saved at once so the next chooser opens there.
						optionSettings.setFileSelectFolder(parentDirectory);
						optionSettings.save();
					}
					
			        File file = jFileChooser.getSelectedFile();
			        settings.setVideoFile(file.getPath());
			        
			        readMetadata(settings.getVideoFile());
			    }
			    else
			        settings.setVideoFile(null);
				
				selectState++;
				break;
			case 2: 
				// Fullscreen is restored only when wasFullscreen, captured in selectFile, says it
				// was on.
				if (wasFullscreen) {
					optionSettings.setFullscreen(true);
					shootingStars.setSettings(optionSettings.getAppSettings());
					shootingStars.restart();
				}
				selectState++;
				break;
			case 3: 
				// After a cancelled dialog the video file is null, so the sequence returns to idle
				// and this screen stays.
				if (settings.getVideoFile() != null)
					stateManager.setState(State.FILEMETAINFO);
				else
					selectState = -1;
				break;
				
		}
	}
	
	@Override
	public void selectFile() {
		// Captured before step 0 turns fullscreen off in the options.
		wasFullscreen = optionSettings.isFullscreenEnabled();
		selectState = 0;
	}

	/**
	 * The 1x1 player with an empty callback discards frames, and volume 0 keeps the short playback
	 * silent. The sleep gives VLC time to open the file before track count, metadata and length
	 * are read. Length comes in milliseconds and is rounded to seconds; for example, 245300 gives
	 * 245.
	 */
	void readMetadata(String file) {
		MediaPlayerFactory mediaPlayerFactory = new MediaPlayerFactory("--no-video-title-show", "--quiet");
		DirectMediaPlayer mediaPlayer = mediaPlayerFactory.newDirectMediaPlayer(1, 1, new RenderCallback() {
			public void display(DirectMediaPlayer mediaPlayer, Memory[] nativeBuffers, BufferFormat bufferFormat) {}
		});
		
		mediaPlayer.setVolume(0);
		
		mediaPlayer.prepareMedia(file);
		mediaPlayer.play();
		
		try { Thread.sleep(SLEEP); } catch (Exception ex) {}

		settings.useVideo(mediaPlayer.getVideoTrackCount() > 0);
		MediaMeta mediaMeta = mediaPlayer.getMediaMeta();
		settings.setTrackTitle(mediaMeta.getTitle());
		settings.setTrackArtist(mediaMeta.getArtist());
		mediaMeta.release();
		settings.setTrackLength(Math.round(mediaPlayer.getLength() / 1000f));
		
		mediaPlayer.stop();

		// The player is released before its factory, matching GameState.cleanup.
		mediaPlayer.release();
		mediaPlayerFactory.release();
	}
	
	@Override
	public void downloadYT() {
		stateManager.setState(State.YTDOWNLOAD);
	}

	@Override
	public void cancel() {
		stateManager.setState(State.MENU);
	}
}
