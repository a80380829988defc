/*
 * Overlays the running game with a Launch button, a pause menu of Resume and Menu, an overheat
 * gauge, and a red score label. All children are built once in the constructor. setWait, setStart,
 * showMenu and resumeGame then switch which children are visible; each one shows a fixed set and
 * hides the rest, so the result does not depend on the previous state. Button releases go to the
 * GameListener as start, resume or cancelTrack. updateOverheat and setPoints push live values, and
 * setPlayer attaches a GuiPlayerPointsControl that receives both the player and this panel.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.font.BitmapFont;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.scene.Spatial;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.controls.GuiPlayerPointsControl;
import org.beltalix.shootingstars.gui.listener.GameListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.extras.Indicator;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

public class GameGUI extends Panel implements Gui {
	private GameListener listener;

	private Button btnStart;
	private Button btnResume;
	private Button btnMenu;
	private Indicator indOverheat;
	private AssetManager assetManager;
	private Spatial player;
	private Label lblPoints;

	private ScreenHelper screenHelper;

	public GameGUI(Screen screen, GameListener listener, AssetManager assetManager, ScreenHelper screenHelper) {
		super(screen, new Vector2f(0, 0), new Vector2f(1280, 720));
		this.listener = listener;
		this.assetManager = assetManager;
		this.screenHelper = screenHelper;

		setIgnoreMouse(true);
		setIsVisible(false);
		// Only its children are drawn, over the game scene.
		setAsContainerOnly();

		create();
	}

	private void create() {
		// Launch sits near the bottom edge, while the pause menu starts higher at startPointYMenu,
		// with Menu calcY(40) below Resume.
		float startPointx = screenHelper.calcX(537);
		float startPointy = screenHelper.calcY(576);
		float startPointPointsx = screenHelper.calcX(1000);
		float startPointPointsy = screenHelper.calcY(10);
		float startPointYMenu = screenHelper.calcY(200);
		float labelFontSize = screenHelper.calcX(20);

		// Start Button
		btnStart = new ButtonBase(screen, new Vector2f(startPointx, startPointy), new Vector2f(
				screenHelper.calcX(200), screenHelper.calcY(30))) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.start();
			}
		};
		btnStart.setText("Launch");
		btnStart.setTextAlign(BitmapFont.Align.Center);
		btnStart.setFontSize(labelFontSize);

		// Resume Button
		btnResume = new ButtonBase(screen, new Vector2f(startPointx, startPointYMenu), new Vector2f(
				screenHelper.calcX(200), screenHelper.calcY(30))) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.resume();
			}
		};
		btnResume.setText("Resume");
		btnResume.setTextAlign(BitmapFont.Align.Center);
		btnResume.setFontSize(labelFontSize);

		// Back to Menu
		btnMenu = new ButtonBase(screen, new Vector2f(startPointx, startPointYMenu + screenHelper.calcY(40)),
				new Vector2f(screenHelper.calcX(200), screenHelper.calcY(30))) {
			@Override
			public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
				listener.cancelTrack();
			}
		};
		btnMenu.setText("Menu");
		btnMenu.setTextAlign(BitmapFont.Align.Center);
		btnMenu.setFontSize(labelFontSize);

		// Overheat
		indOverheat = new Indicator(screen, new Vector2f(0, 0), Indicator.Orientation.VERTICAL) {
			public void onChange(float currentValue, float currentPercentage) {
			}
		};
		indOverheat.setDimensions(screenHelper.calcX(75), screenHelper.calcY(75));
		indOverheat.centerToParent();
		indOverheat.setBaseImage("Textures/crosshair.png");
		indOverheat.setIndicatorImage("Textures/heat_ind_color.png");
		indOverheat.setOverlayImage("Textures/empty.png");
		// The maximum of 100 pairs with updateOverheat, which multiplies its fraction by 100.
		indOverheat.setMaxValue(100);

		// Sets the gauge to zero before it is first shown.
		updateOverheat(0);

		// Score Points
		lblPoints = new Label(screen, new Vector2f(startPointPointsx, startPointPointsy), new Vector2f(
				screenHelper.calcX(275), screenHelper.calcY(180)));
		lblPoints.setFontColor(new ColorRGBA(1, 0, 0, 1));
		lblPoints.setFontSize(screenHelper.calcX(30));

		addChild(btnStart);
		addChild(btnResume);
		addChild(btnMenu);
		addChild(indOverheat);
		addChild(lblPoints);

		// The initial visibility matches setWait, with only Launch showing.
		btnResume.hide();
		btnMenu.hide();
		indOverheat.hide();
		lblPoints.hide();
	}

	/**
	 * Playing state: the gauge and score are shown and all buttons are hidden, the same set as
	 * resumeGame.
	 */
	public void setStart() {
		btnStart.hide();
		btnResume.hide();
		btnMenu.hide();
		indOverheat.show();
		lblPoints.show();
	}

	public void setWait() {
		btnStart.show();
		btnResume.hide();
		btnMenu.hide();
		indOverheat.hide();
		lblPoints.hide();
	}

	/**
	 * Pause state: only Resume and Menu are shown, and the gauge and score are hidden.
	 */
	public void showMenu() {
		btnStart.hide();
		btnResume.show();
		btnMenu.show();
		indOverheat.hide();
		lblPoints.hide();
	}

	public void resumeGame() {
		btnStart.hide();
		btnResume.hide();
		btnMenu.hide();
		indOverheat.show();
		lblPoints.show();
	}

	/**
	 * Nothing is reloaded here; live values arrive only through updateOverheat and setPoints.
	 */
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

	/**
	 * Expects a fraction, so 0.5 becomes 50 out of the maximum 100, which is half the gauge; 1
	 * fills it.
	 */
	public void updateOverheat(float percent) {
		indOverheat.setCurrentValue(100 * percent);
	}

	public void setPoints(String points) {
		// Prefixes the given text, so "120" is displayed as "Points: 120".
		lblPoints.setText("Points: " + points);
	}

	public void setPlayer(Spatial player) {
		this.player = player;
		// A new control is added on every call, bound to the given player and to this panel.
		this.addControl(new GuiPlayerPointsControl(player, this));

	}

}
