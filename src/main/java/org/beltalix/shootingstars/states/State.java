package org.beltalix.shootingstars.states;

import com.jme3.app.state.AppState;

/**
 * The game's screens, each naming the app state that StateManager creates for it.
 */
public enum State {
	START(StartState.class),
	MENU(MenuState.class),
	LOADING(LoadingState.class),
	GAME(GameState.class),
	HIGHSCORE(HighscoreState.class),
	OPTIONS(OptionsState.class),
	SELECTTRACK(SelectTrackState.class),
	FILEMETAINFO(FileMetaInfoState.class),
	YTDOWNLOAD(YTDownloadState.class);

	private final Class<? extends AppState> stateClass;

	State(Class<? extends AppState> stateClass) {
		this.stateClass = stateClass;
	}

	public Class<? extends AppState> getStateClass() {
		return stateClass;
	}
}
