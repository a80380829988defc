/*
 * Builds the hidden main menu panel: two title labels and four buttons in a two-by-two grid, each
 * button passing a left-button release to one MenuListener callback. The constructor stores the
 * listener and ScreenHelper before create() runs, because create() sizes every element through the
 * helper and the button handlers read the listener field. attach() and detach() add the panel to
 * the Screen and remove it again.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.MenuListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Screen;

public class MenuGUI extends BackgroundedGui implements Gui {

    /**
     * Read by the anonymous button handlers only when a button is released, not while the panel is
     * being built.
     */
    private MenuListener listener;
    private ScreenHelper screenHelper;

    public MenuGUI(Screen screen, MenuListener listener, ScreenHelper screenHelper, AssetManager assetManager) {
        // The panel covers a fixed 1280 by 720 area at the origin, while every child position
        // below passes through screenHelper.
        super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager);
        this.listener = listener;
        this.screenHelper = screenHelper;
        // The panel itself ignores the mouse and starts hidden; clicks are handled by the child
        // buttons' own handlers.
        setIgnoreMouse(true);
        setIsVisible(false);

        create();
    }

    private void create() {
        // Every horizontal measure, font sizes included, goes through calcX, and every vertical
        // one through calcY.
        float startPointx = screenHelper.calcX(256);
        float startPointy = screenHelper.calcY(252);
        float labelFontSize = screenHelper.calcX(89);
        float buttonLabelDistancex = screenHelper.calcX(512);
        // The second button column is offset from startPointx by calcX(512) plus calcX(192), so it
        // always lies to the right of the first column at startPointx + calcX(512).
        float buttonButtonDistancex = buttonLabelDistancex + screenHelper.calcX(192);
        // The buttons use two rows: the top row at startPointy + calcY(25) and the bottom row at
        // startPointy + calcY(90).
        float buttonButtonDistancey = screenHelper.calcY(90);
        float buttonWidth = screenHelper.calcX(153);
        float marginButtonTop = screenHelper.calcY(25);
        float distanceLabelLabely = screenHelper.calcY(60);
        float buttonFontSize = screenHelper.calcX(20);

        Label lblBeltalix = new Label(screen, new Vector2f(startPointx, startPointy),
                new Vector2f(screenHelper.calcX(300), screenHelper.calcY(40)));
        lblBeltalix.setFontSize(labelFontSize);
        lblBeltalix.setText("Nebulon");

        // The second title line shares the first one's x and sits distanceLabelLabely, calcY(60),
        // below it.
        Label lblShootingStars = new Label(screen, new Vector2f(startPointx, startPointy + distanceLabelLabely),
                new Vector2f(screenHelper.calcX(500), screenHelper.calcY(40)));
        lblShootingStars.setFontSize(labelFontSize);
        lblShootingStars.setText("Shooting Stars");

        Button btnStart = new ButtonBase(screen, new Vector2f(startPointx + buttonLabelDistancex,
                startPointy + marginButtonTop), new Vector2f(buttonWidth, screenHelper.calcY(40))) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Start Game does not begin play here; it only asks the listener to select a file.
                listener.selectFile();
            }
        };
        btnStart.setText("Start Game");
        btnStart.setFontSize(buttonFontSize);

        Button btnHighscore = new ButtonBase(screen, new Vector2f(startPointx + buttonButtonDistancex,
                startPointy + marginButtonTop), new Vector2f(buttonWidth, screenHelper.calcY(40))) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                listener.openHighscore();
            }
        };
        btnHighscore.setText("Highscore");
        btnHighscore.setFontSize(buttonFontSize);

        Button btnOptions = new ButtonBase(screen, new Vector2f(startPointx + buttonLabelDistancex,
                startPointy + buttonButtonDistancey), new Vector2f(buttonWidth, screenHelper.calcY(40))) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                listener.openOptions();
            }
        };
        btnOptions.setText("Options");
        btnOptions.setFontSize(buttonFontSize);

        Button btnExit = new ButtonBase(screen, new Vector2f(startPointx + buttonButtonDistancex,
                startPointy + buttonButtonDistancey), new Vector2f(buttonWidth, screenHelper.calcY(40))) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                listener.exitGame();
            }
        };
        btnExit.setText("Exit Game");
        btnExit.setFontSize(buttonFontSize);

        // Each element is added as a child of this panel, so it appears and disappears with the
        // panel when attach() or detach() is called.
        addChild(btnStart);
        addChild(btnHighscore);
        addChild(btnOptions);
        addChild(btnExit);
        addChild(lblBeltalix);
        addChild(lblShootingStars);
    }

    @Override
    public void refresh() {
        // Intentionally left blank
    }

    @Override
    public void attach() {
        // Pairs with detach(), which removes the same element from the Screen.
        screen.addElement(this);
    }

    @Override
    public void detach() {
        screen.removeElement(this);
    }
}
