/*
 * Loading screen over its own backdrop texture, with a horizontal progress bar and a status label
 * just under it. Callers push each LoadingProgress step through updateProgress, which sets the
 * label text and the bar value; refresh does nothing. The bar's maximum is
 * LoadingProgress.getProgressCount(), so a step whose value equals that count fills the bar.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;

import org.beltalix.shootingstars.gui.controls.IndicatorBase;
import org.beltalix.shootingstars.helper.ScreenHelper;
import org.beltalix.shootingstars.states.util.LoadingProgress;

import tonegod.gui.controls.extras.Indicator;
import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Screen;

public class LoadingGui extends BackgroundedGui implements Gui {
	private Label lblStatus;
	private Indicator indProgress;

	private ScreenHelper screenHelper;

	public LoadingGui(Screen screen, ScreenHelper screenHelper, AssetManager assetManager) {
		super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager, "Textures/ShootingStars.png");

		this.screenHelper = screenHelper;

		setIgnoreMouse(true);
		setIsVisible(false);

		create();
	}

	private void create() {
		final float startPointx = screenHelper.calcX(537);
		final float startPointy = screenHelper.calcY(576);
		// The gap below the bar's top edge is larger than the bar height of calcY(30), so the
		// label sits just beneath the bar.
		final float distancePogressbarLabely = screenHelper.calcY(36);
		float labelFontSize = screenHelper.calcX(20);

		indProgress = new IndicatorBase(screen, new Vector2f(startPointx, startPointy), new Vector2f(
				screenHelper.calcX(200), screenHelper.calcY(30)), Indicator.Orientation.HORIZONTAL);
		indProgress.setDisplayValues();
		// The maximum is read once in create; a count that changes later is not picked up by this
		// bar.
		indProgress.setMaxValue(LoadingProgress.getProgressCount());
		indProgress.setIndicatorColor(ColorRGBA.Black);

		lblStatus = new Label(screen, new Vector2f(startPointx, startPointy + distancePogressbarLabely),
				new Vector2f(screenHelper.calcX(200), screenHelper.calcY(30)));
		lblStatus.setTextAlign(BitmapFont.Align.Center);
		lblStatus.setFontSize(labelFontSize);

		addChild(indProgress);
		addChild(lblStatus);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void attach() {
		screen.addElement(this);

	}

	@Override
	public void detach() {
		screen.removeElement(this);
	}

	public void updateProgress(LoadingProgress progress) {
		lblStatus.setText(progress.getText());
		// The text is set before the value, and both come from the same progress object, so the
		// label and the bar describe one step.
		indProgress.setCurrentValue(progress.getValue());
	}
}
