/*
 * Builds a hidden 1280x720 panel for entering a link, with a label, a text field and Download and
 * Cancel buttons. Every position and size is a value for a 1280x720 layout, scaled through
 * ScreenHelper before use. Download hands the field's text to the YTDownloadListener and Cancel
 * calls its cancel method. attach and detach add the panel to the Screen and remove it, and
 * refresh does nothing. The panel starts invisible, so the caller has to make it visible after
 * attaching it.
 */
package org.beltalix.shootingstars.gui;

import com.jme3.asset.AssetManager;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import org.beltalix.shootingstars.gui.controls.ButtonBase;
import org.beltalix.shootingstars.gui.listener.YTDownloadListener;
import org.beltalix.shootingstars.helper.ScreenHelper;

import tonegod.gui.controls.buttons.Button;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.core.Screen;

public class YTDownloadGUI extends BackgroundedGui implements Gui {

    /**
     * Receives both button actions. It is set once in the constructor and read later from the
     * buttons' click handlers.
     */
    private YTDownloadListener listener;
    /**
     * Maps layout values to real screen coordinates. It must be set before create() runs, because
     * create() calls it for every measurement.
     */
    private ScreenHelper screenHelper;

    public YTDownloadGUI(Screen screen, YTDownloadListener listener, ScreenHelper screenHelper, AssetManager assetManager) {
        super(screen, new Vector2f(0f, 0f), new Vector2f(1280f, 720f), assetManager);
        this.listener = listener;
        this.screenHelper = screenHelper;
        // Only this panel element ignores the mouse here. Its child controls are separate elements
        // added in create().
        this.setIgnoreMouse(true);
        this.setIsVisible(false);
        // Runs last because it reads the listener and screenHelper fields assigned above.
        create();
    }

    private void create() {
        // The layout is anchored at (384, 324), and each control is offset from it. For example,
        // the Download button sits at x = 384 + 250 and y = 324 + 72 before scaling.
        float startPointx = screenHelper.calcX(384f);
        float startPointy = screenHelper.calcY(324f);

        // Font sizes are scaled with calcX, so text grows with screen width rather than height.
        float labelFontSize = screenHelper.calcX(51.2f);
        float buttonWidth = screenHelper.calcX(153f);
        float textFieldWitdh =  screenHelper.calcX(409f);
        float marginTextFieldLeft = screenHelper.calcX(153f);
        float marginTextFieldTop = screenHelper.calcY(8.64f);
        float marginYTButtonLeft = screenHelper.calcX(250f);
        float marginCancelButtonLeft = screenHelper.calcX(409f);
        float marginYTButtonTop = screenHelper.calcY(72f);
        final float labelWitdh = screenHelper.calcX(160f);
        final float labelHeight = screenHelper.calcY(40f);
        final float buttonFontSize = screenHelper.calcX(20f);
        final float buttonHeight = screenHelper.calcY(40f);
        final float textFieldHeight = screenHelper.calcY(40f);

        Label lblYTLink = new Label(screen, new Vector2f(startPointx, startPointy),
                new Vector2f(labelWitdh, labelHeight));
        lblYTLink.setFontSize(labelFontSize);
        lblYTLink.setText("YT Link");

        // Placed 153 units right of the label's left edge and 8.64 units lower, which puts it
        // beside the label. It is final so the anonymous button handler can read it.
        final TextField txtYTLink = new TextField(screen, "txtYTLink", new Vector2f(startPointx + marginTextFieldLeft,
                startPointy + marginTextFieldTop), new Vector2f(textFieldWitdh, textFieldHeight));
        txtYTLink.setType(TextField.Type.DEFAULT);
        txtYTLink.setFontSize(buttonFontSize);

        // Download and Cancel share the same top offset (72) and size. Cancel sits at 409 instead
        // of 250, which leaves 6 units between them since each button is 153 wide.
        Button btnYTDownload = new ButtonBase(screen, new Vector2f(startPointx + marginYTButtonLeft,
                startPointy + marginYTButtonTop), new Vector2f(buttonWidth, buttonHeight)) {
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Passes the field text as typed, including an empty string.
                // With LWJGL 3 each typed key also reaches the field as a NUL character, dropped here.
                listener.downloadYTVideo(txtYTLink.getText().replace("\0", ""));
            }
        };

        btnYTDownload.setText("Download");
        btnYTDownload.setFontSize(buttonFontSize);

        Button btnCancel = new ButtonBase(screen, new Vector2f(startPointx + marginCancelButtonLeft,
                startPointy + marginYTButtonTop), new Vector2f(buttonWidth, buttonHeight)) {
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                listener.cancel();
            }
        };

        btnCancel.setText("Cancel");
        btnCancel.setFontSize(buttonFontSize);

        // Added as children of this panel, so they appear and disappear with it when attach or
        // detach is called.
        this.addChild(lblYTLink);
        this.addChild(txtYTLink);
        this.addChild(btnYTDownload);
        this.addChild(btnCancel);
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
}
