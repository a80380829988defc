package org.beltalix.shootingstars.states.util;

/**
 * The loading steps in order, each with its status line and its position on the progress bar.
 */
public enum LoadingProgress {
	START("Starting..."),
	LOADING_CINEMA("Loading cinema..."),
	INIT_AUDIO_PLAYER("Initializing audio player..."),
	INIT_AUDIO_ANALYSIS("Initializing audio analysis..."),
	CONVERT_AUDIO("Converting audio..."),
	ANALYSE_LOW_BAND("Analysing low band..."),
	ANALYSE_MID_BAND("Analysing mid band..."),
	ANALYSE_HIGH_BAND("Analysing high band..."),
	GENERATING_SCENE("Generating scene..."),
	LOADING_PLAYER("Loading player..."),
	DONE("Done");

	private final String text;

	LoadingProgress(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getValue() {
		return ordinal();
	}

	/**
	 * The bar's maximum, the value of DONE.
	 */
	public static int getProgressCount() {
		return DONE.getValue();
	}
}
