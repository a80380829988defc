/*
 * Subclasses Panel with six constructors that forward to the superclass and then apply the same
 * scaling and east/south docking settings.
 */
package org.beltalix.shootingstars.gui.controls;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.ElementManager;

public class PanelBase extends Panel {

    public PanelBase(ElementManager screen, Vector2f position) {
        super(screen, position);
        init();
    }

    public PanelBase(ElementManager screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        init();
    }

    public PanelBase(ElementManager screen, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, position, dimensions, resizeBorders, defaultImg);
        init();
    }

    public PanelBase(ElementManager screen, String UID, Vector2f position) {
        super(screen, UID, position);
        init();
    }

    public PanelBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions) {
        super(screen, UID, position, dimensions);
        init();
    }

    public PanelBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg);
        init();
    }

    /**
     * Runs after every superclass constructor. It makes the panel stretch horizontally and
     * vertically and stay docked to the east and south edges when its parent resizes.
     */
    private void init() {
        this.setScaleEW(true);
        this.setScaleNS(true);
        this.setDockE(true);
        this.setDockS(true);
    }
}
