/*
 * Builds the hidden track-source panel: one column of three buttons, Select File, YT Download and
 * Cancel, with an Or label between the first two, and each button passes a left-button release to
 * one SelectFileListener callback. The constructor stores the listener and ScreenHelper before
 * create() runs, and attach() and detach() add the panel to the Screen or remove it.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.SelectFileListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Screen;

public class SelectTrackGUI extends BackgroundedGui implements Gui {

    /**
     * Read by the button handlers only when a button is released.
     */
    private SelectFileListener listener;
    private ScreenHelper screenHelper;

    public SelectTrackGUI(Screen screen, SelectFileListener listener, ScreenHelper screenHelper,
            AssetManager assetManager) {
        super(screen, new Vector2f(0, 0), new Vector2f(1280, 720), assetManager);
        this.listener = listener;
        this.screenHelper = screenHelper;
        // The panel itself ignores the mouse and starts hidden; its buttons take the clicks.
        setIgnoreMouse(true);
        setIsVisible(false);

        create();
    }

    @Override
    public void refresh() {
        // Intentionally left blank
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
        // All three buttons share startPointx; the Or label is shifted calcX(45) right of it and
        // calcY(43) below the top of the first button.
        float startPointx = screenHelper.calcX(576);
        float startPointy = screenHelper.calcY(260);
        float labelFontSize = screenHelper.calcX(76);
        float buttonWidth = screenHelper.calcX(153);
        float marginLabelOrLeft = screenHelper.calcX(45);
        float marginLabelOrTop = screenHelper.calcY(43);
        // Vertical order: Select File at startPointy, YT Download calcY(129) below it, and Cancel
        // a further calcY(114) below that.
        float marginButtonYTDownloadTop = screenHelper.calcY(129);
        float buttonHeight = screenHelper.calcY(40);
        float labelWitdh = screenHelper.calcX(100);
        float labelHeight = screenHelper.calcY(40);
        float buttonFontSize = screenHelper.calcX(20);

        Button btnSelectFile = new ButtonBase(screen, new Vector2f(startPointx, startPointy),
                new Vector2f(buttonWidth, buttonHeight)) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                listener.selectFile();
            }
        };
        btnSelectFile.setText("Select File");
        btnSelectFile.setFontSize(buttonFontSize);

        Label lblOr = new Label(screen, new Vector2f(startPointx + marginLabelOrLeft, startPointy
                + marginLabelOrTop), new Vector2f(labelWitdh, labelHeight));
        lblOr.setFontSize(labelFontSize);
        lblOr.setText("Or");

        Button btnYTDownload = new ButtonBase(screen, new Vector2f(startPointx, startPointy
                + marginButtonYTDownloadTop), new Vector2f(buttonWidth, buttonHeight)) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Only notifies the listener; the panel itself does no download work.
                listener.downloadYT();
            }
        };
        btnYTDownload.setText("YT Download");
        btnYTDownload.setFontSize(buttonFontSize);

        Button btnCancel = new ButtonBase(screen, new Vector2f(startPointx, startPointy
                + marginButtonYTDownloadTop + screenHelper.calcY(114)), new Vector2f(buttonWidth,
                        buttonHeight)) {

            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Leaves the choice of what to show next to the listener.
                listener.cancel();
            }
        };
        btnCancel.setText("Cancel");
        btnCancel.setFontSize(buttonFontSize);

        // Each element is added as a child, so it is shown and removed together with the panel.
        addChild(btnSelectFile);
        addChild(lblOr);
        addChild(btnYTDownload);
        addChild(btnCancel);
    }
}
