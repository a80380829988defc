/*
 * Subclasses ButtonAdapter and mirrors six of its constructors, each forwarding its arguments
 * unchanged and then calling one shared init step. Since init is empty, buttons behave exactly
 * like ButtonAdapter. Callers such as YTDownloadGUI subclass it anonymously to override the click
 * handler.
 */
package org.beltalix.shootingstars.gui.controls;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.controls.buttons.ButtonAdapter;
import tonegod.gui.core.ElementManager;

public class ButtonBase extends ButtonAdapter {

    public ButtonBase(ElementManager screen, Vector2f position) {
        super(screen, position);
        init();
    }

    public ButtonBase(ElementManager screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        init();
    }

    public ButtonBase(ElementManager screen, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, position, dimensions, resizeBorders, defaultImg);
        init();
    }

    public ButtonBase(ElementManager screen, String UID, Vector2f position) {
        super(screen, UID, position);
        init();
    }

    public ButtonBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions) {
        super(screen, UID, position, dimensions);
        init();
    }

    public ButtonBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg);
        init();
    }

    /**
     * Called at the end of every constructor, after the superclass is built, so setup added here
     * applies no matter which overload creates the button.
     */
    private void init() {
    }

}
