/*
 * Shows a chosen track's details before play: four caption and value label rows, plus Play and
 * Cancel buttons. The constructor builds all of these once, and the panel starts hidden with mouse
 * input ignored on the panel itself. refresh copies the current values from the shared
 * GameSettings into the value labels, so it must run after the settings change; the labels are not
 * read anywhere else. Button releases go to the FileMetaInfoListener as startLoading or cancel.
 * attach and detach add this panel to the screen and remove it.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import java.io.File;

import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.FileMetaInfoListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Screen;

public class FileMetaInfoGUI extends BackgroundedGui implements Gui {
	private FileMetaInfoListener listener;
	private GameSettings settings;
	private ScreenHelper screenHelper;

	/**
	 * Value labels are fields so refresh can rewrite them; the caption labels stay local because
	 * their text is set once in create.
	 */
	private Label lblFileName;
	private Label lblArtist;
	private Label lblTitel;
	private Label lblDuration;

	public FileMetaInfoGUI(Screen screen, FileMetaInfoListener listener, GameSettings settings,
			ScreenHelper screenHelper, AssetManager assetManager) {
		// The panel's own size is a fixed 1280x720, while every child position and size goes
		// through ScreenHelper.calcX or calcY from reference values.
		super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager);
		this.listener = listener;
		this.settings = settings;
		this.screenHelper = screenHelper;

		setIgnoreMouse(true);
		setIsVisible(false);

		create();
	}

	private void create() {
		final float startPointx = screenHelper.calcX(256);
		final float startPointy = screenHelper.calcY(202);

		// Offset from each caption to its value label; rows step down by calcY(50), so the
		// Duration row sits at startPointy plus calcY(150).
		float distanceKeyValueLabelx = screenHelper.calcX(110);

		float buttonWidth = screenHelper.calcX(153.6f);
		// Font size is taken through calcX, so it follows the horizontal calculation rather than
		// the vertical one.
		float labelFontSize = screenHelper.calcX(20);

		// FileName Label
		Label lblFileNameHead = new Label(screen, new Vector2f(startPointx, startPointy), new Vector2f(
				screenHelper.calcX(100), screenHelper.calcY(40)));
		lblFileNameHead.setText("Track Name");
		lblFileNameHead.setFontSize(labelFontSize);

		lblFileName = new Label(screen, new Vector2f(startPointx + distanceKeyValueLabelx, startPointy), new Vector2f(
				screenHelper.calcX(400), screenHelper.calcY(40)));
		lblFileName.setFontSize(labelFontSize);

		// Artist Label
		Label lblArtistHead = new Label(screen, new Vector2f(startPointx, startPointy + screenHelper.calcY(50)),
				new Vector2f(screenHelper.calcX(100), screenHelper.calcY(40)));
		lblArtistHead.setText("Artist");
		lblArtistHead.setFontSize(labelFontSize);

		lblArtist = new Label(screen, new Vector2f(startPointx + distanceKeyValueLabelx, startPointy
				+ screenHelper.calcY(50)), new Vector2f(screenHelper.calcX(400), screenHelper.calcY(40)));
		lblArtist.setFontSize(labelFontSize);

		// Titel
		Label lblTitelHead = new Label(screen, new Vector2f(startPointx, startPointy + screenHelper.calcY(100)),
				new Vector2f(screenHelper.calcX(100), screenHelper.calcY(40)));
		lblTitelHead.setText("Titel");
		lblTitelHead.setFontSize(labelFontSize);

		lblTitel = new Label(screen, new Vector2f(startPointx + distanceKeyValueLabelx, startPointy
				+ screenHelper.calcY(100)), new Vector2f(screenHelper.calcX(400), screenHelper.calcY(40)));
		lblTitel.setFontSize(labelFontSize);

		// Duration
		Label lblDurationHead = new Label(screen, new Vector2f(startPointx, startPointy + screenHelper.calcY(150)),
				new Vector2f(screenHelper.calcX(100), screenHelper.calcY(40)));
		lblDurationHead.setText("Duration");
		lblDurationHead.setFontSize(labelFontSize);

		lblDuration = new Label(screen, new Vector2f(startPointx + distanceKeyValueLabelx, startPointy
				+ screenHelper.calcY(150)), new Vector2f(screenHelper.calcX(400), screenHelper.calcY(40)));
		lblDuration.setFontSize(labelFontSize);

		// Button launch
		Button btnStartLoading = new ButtonBase(screen, new Vector2f(startPointx + screenHelper.calcX(653),
				startPointy + screenHelper.calcY(438.8f)), new Vector2f(buttonWidth, screenHelper.calcY(40))) {

			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.startLoading();
			}
		};
		btnStartLoading.setText("Play");
		btnStartLoading.setFontSize(labelFontSize);

		// Button cancel
		Button btnCancel = new ButtonBase(screen, new Vector2f(startPointx + screenHelper.calcX(836),
				startPointy + screenHelper.calcY(438.8f)), new Vector2f(buttonWidth, screenHelper.calcY(40))) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.cancel();
			}
		};
		btnCancel.setText("Cancel");
		btnCancel.setFontSize(labelFontSize);

		addChild(lblFileNameHead);
		addChild(lblFileName);
		addChild(lblArtistHead);
		addChild(lblArtist);
		addChild(lblTitelHead);
		addChild(lblTitel);
		addChild(lblDurationHead);
		addChild(lblDuration);
		addChild(btnStartLoading);
		addChild(btnCancel);
	}

	@Override
	public void refresh() {

		// Appends a seconds unit to the length as returned by settings, so 215 is shown as "215
		// s".
		lblDuration.setText(String.valueOf(settings.getTrackLength()) + " s");
		lblTitel.setText(settings.getTrackTitle());
		lblArtist.setText(settings.getTrackArtist());
		// Shows only the last path element, so a video path ending in dir/song.mp4 is shown as
		// song.mp4.
		lblFileName.setText(new File(settings.getVideoFile()).getName());
	}

	@Override
	public void attach() {
		screen.addElement(this);
	}

	@Override
	public void detach() {
		screen.removeElement(this);
	}

}
