package org.beltalix.shootingstars.states;

import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.asset.AssetManager;

import org.beltalix.shootingstars.data.YTDownloader;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.Gui;
import org.beltalix.shootingstars.gui.YTDownloadGUI;
import org.beltalix.shootingstars.gui.listener.YTDownloadListener;
import org.beltalix.shootingstars.helper.PathHelper;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.core.Screen;

/**
YTDownloadState
	- downloads a video into the cache folder and takes it as the track
**/
public class YTDownloadState extends AbstractAppState implements YTDownloadListener {
	private StateManager stateManager;
	private GameSettings settings;
	private YTDownloader ytDownloader;

	private Gui gui;

	public YTDownloadState(Screen screen, StateManager stateManager, GameSettings settings, YTDownloader ytDownloader, ScreenHelper screenHelper, AssetManager assetManager) {
		this.stateManager = stateManager;
		this.settings = settings;
		this.ytDownloader = ytDownloader;

		this.gui = new YTDownloadGUI(screen, this, screenHelper, assetManager);
	}

	/**
	 * Blocks until the download ends. A failed download leaves the player on this screen.
	 */
	@Override
	public void downloadYTVideo(String link) {
		if (ytDownloader.download(link, PathHelper.getCacheFolder())) {
			// The downloaded file becomes the track the same way a chosen file does.
			settings.setAudioFile(null);
			settings.setVideoFile(ytDownloader.getLastTarget().getPath());
			((SelectTrackState) stateManager.getState(State.SELECTTRACK)).readMetadata(settings.getVideoFile());
			settings.setTrackTitle(ytDownloader.getLastTitle());

			stateManager.setState(State.FILEMETAINFO);
		}
	}

	@Override
	public void cancel() {
		stateManager.setState(State.SELECTTRACK);
	}

	@Override
	public void stateAttached(AppStateManager stateManager) {
		gui.attach();
	}

	@Override
	public void stateDetached(AppStateManager stateManager) {
		gui.detach();
	}
}
