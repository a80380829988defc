/*
 * Lists up to ten high scores as a table of name, points, date and song name, with a song-name
 * filter and a Back button. Row labels live in a separate inner panel, plnScores. drawHighscores
 * clears and refills that panel, so the headings, filter field and buttons survive every redraw.
 * The constructor draws the full list from HighscoreManager once. refresh redraws that full list,
 * and the filter button redraws from getScoresWithSongName with the typed text. Back releases go
 * to HighscoreListener.back, and attach and detach add this panel to the screen and remove it.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import java.text.DateFormat;
import java.util.List;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.HighscoreListener;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.gui.model.Score;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

public class HighscoreGUI extends BackgroundedGui implements Gui {
	private HighscoreListener listener;
	private HighscoreManager highscoreManager;

	private ScreenHelper screenHelper;

	private Panel plnScores;
	private TextField txtFilter;

	public HighscoreGUI(Screen screen, HighscoreListener listener, HighscoreManager highscoreManager,
			ScreenHelper screenHelper, AssetManager assetManager) {
		super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager);

		this.listener = listener;
		this.highscoreManager = highscoreManager;
		this.screenHelper = screenHelper;

		setIgnoreMouse(true);
		setIsVisible(false);

		// Must exist before create runs, since create calls drawHighscores, which fills this
		// panel; its origin at 0,0 keeps the row coordinates in the same frame as the headings.
		plnScores = new Panel(screen, new Vector2f(0, 0), new Vector2f(0, 0));

		create();
	}

	@Override
	public void attach() {
		screen.addElement(this);
	}

	@Override
	public void detach() {
		screen.removeElement(this);
	}

	private void create() {
		final float startPointx = screenHelper.calcX(32);
		final float startPointy = screenHelper.calcY(18);

		// Column offsets from startPointx; drawHighscores repeats these exact values so that rows
		// line up under the headings.
		float marginScoreNameLeft = screenHelper.calcX(14);
		float marginScorePointsLeft = screenHelper.calcX(300);
		float marginScoreDateLeft = screenHelper.calcX(420);
		float marginScoreSongNameLeft = screenHelper.calcX(600);

		float labelFontSize = screenHelper.calcX(20);

		float buttonHeight = screenHelper.calcY(40);
		float buttonWidth = screenHelper.calcX(153);
		float buttonFontSize = screenHelper.calcX(20);

		List<Score> highscores = highscoreManager.getScores();

		// Headline of Highscore
		Label lblScoreNameHead = new Label(screen, new Vector2f(startPointx + marginScoreNameLeft, startPointy),
				new Vector2f(screenHelper.calcX(250), screenHelper.calcY(40)));
		lblScoreNameHead.setText("Name");
		lblScoreNameHead.setFontSize(labelFontSize);

		Label lblScorePointsHead = new Label(screen, new Vector2f(startPointx + marginScorePointsLeft, startPointy),
				new Vector2f(screenHelper.calcX(120), screenHelper.calcY(40)));
		lblScorePointsHead.setText("Points");
		lblScorePointsHead.setFontSize(labelFontSize);

		Label lblScoreDateHead = new Label(screen, new Vector2f(startPointx + marginScoreDateLeft, startPointy),
				new Vector2f(screenHelper.calcX(180), screenHelper.calcY(40)));
		lblScoreDateHead.setText("Date");
		lblScoreDateHead.setFontSize(labelFontSize);

		Label lblScoreSongNameHead = new Label(screen, new Vector2f(startPointx + marginScoreSongNameLeft, startPointy),
				new Vector2f(screenHelper.calcX(600), screenHelper.calcY(40)));
		lblScoreSongNameHead.setText("Song Name");
		lblScoreSongNameHead.setFontSize(labelFontSize);

		// Fills plnScores before it is added as a child further down in create.
		drawHighscores(highscores);

		// Button back
		Button btnBack = new ButtonBase(screen, new Vector2f(startPointx + screenHelper.calcX(1060), startPointy
				+ screenHelper.calcY(622.8f)), new Vector2f(buttonWidth, buttonHeight)) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.back();
			}
		};
		btnBack.setText("Back");
		btnBack.setFontSize(buttonFontSize);

		// Filter SongName
		txtFilter = new TextField(screen, new Vector2f(screenHelper.calcX(800), screenHelper.calcY(15)), new Vector2f(
				screenHelper.calcX(280), screenHelper.calcY(40)));

		Button btnFilter = new ButtonBase(screen, new Vector2f(screenHelper.calcX(1092), screenHelper.calcY(15)),
				new Vector2f(buttonWidth, buttonHeight)) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				// The filter text is passed as typed. Which scores match is decided by
				// HighscoreManager.
				// With LWJGL 3 each typed key also reaches the field as a NUL character, dropped here.
				List<Score> scores = highscoreManager.getScoresWithSongName(txtFilter.getText().replace("\0", ""));
				drawHighscores(scores);
			}
		};

		btnFilter.setText("Filter Song Name");
		btnFilter.setFontSize(buttonFontSize);

		addChild(lblScoreNameHead);
		addChild(lblScorePointsHead);
		addChild(lblScoreDateHead);
		addChild(lblScoreSongNameHead);
		addChild(plnScores);
		addChild(txtFilter);
		addChild(btnFilter);
		addChild(btnBack);
	}

	@Override
	public void refresh() {
		List<Score> highscores = highscoreManager.getScores();

		drawHighscores(highscores);
	}

	private void drawHighscores(List<Score> scores) {
		// Removes the previous rows first, so repeated calls replace the rows instead of stacking
		// them.
		plnScores.detachAllChildren();

		final float startPointx = screenHelper.calcX(32);
		final float startPointy = screenHelper.calcY(18);

		float marginScoreNameLeft = screenHelper.calcX(14);
		float marginScorePointsLeft = screenHelper.calcX(300);
		float marginScoreDateLeft = screenHelper.calcX(420);
		float marginScoreSongNameLeft = screenHelper.calcX(600);
		// The first row sits calcY(50) below the headings and each row adds another calcY(50), so
		// the third row is at startPointy plus calcY(150).
		float marginScoreTop = screenHelper.calcY(50);
		float labelFontSize = screenHelper.calcX(20);

		// Caps the rows at ten: a list of 25 shows its first 10 in list order, a list of 3 shows
		// 3, and an empty list leaves only the headings.
		int maxScores = 0;
		if (scores.size() > 10) {
			maxScores = 10;
		} else {
			maxScores = scores.size();
		}

		for (int i = 0; i < maxScores; i++) {
			Score score = scores.get(i);

			Label lblScoreName = new Label(screen, new Vector2f(startPointx + marginScoreNameLeft, startPointy
					+ marginScoreTop), new Vector2f(screenHelper.calcX(250), screenHelper.calcY(40)));
			lblScoreName.setText(score.getPlayerName());
			lblScoreName.setFontSize(labelFontSize);

			Label lblScorePoints = new Label(screen, new Vector2f(startPointx + marginScorePointsLeft, startPointy
					+ marginScoreTop), new Vector2f(screenHelper.calcX(120), screenHelper.calcY(40)));
			lblScorePoints.setText(String.valueOf(score.getScore()));
			lblScorePoints.setFontSize(labelFontSize);

			Label lblScoreDate = new Label(screen, new Vector2f(startPointx + marginScoreDateLeft, startPointy
					+ marginScoreTop), new Vector2f(screenHelper.calcX(180), screenHelper.calcY(40)));
			// Formatted with the default locale's date and time style.
			lblScoreDate.setText(DateFormat.getDateTimeInstance().format(score.getDate()));
			lblScoreDate.setFontSize(labelFontSize);

			Label lblScoreSongName = new Label(screen, new Vector2f(startPointx + marginScoreSongNameLeft, startPointy
					+ marginScoreTop), new Vector2f(screenHelper.calcX(600), screenHelper.calcY(40)));
			lblScoreSongName.setText(score.getSongName());
			lblScoreSongName.setFontSize(labelFontSize);

			plnScores.addChild(lblScoreName);
			plnScores.addChild(lblScorePoints);
			plnScores.addChild(lblScoreDate);
			plnScores.addChild(lblScoreSongName);

			// Moves all four labels of the next row down by one row height.
			marginScoreTop += screenHelper.calcY(50);
		}
	}
}
