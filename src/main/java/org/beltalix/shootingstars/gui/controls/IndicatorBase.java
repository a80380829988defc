/*
 * Subclasses Indicator with six constructors that forward to the superclass and then call a shared
 * init step. That step makes the indicator scale in both directions and dock to the east and south
 * edges, so it follows its parent when the parent is resized. onChange is overridden with an empty
 * body, so value changes trigger nothing extra here.
 */
package org.beltalix.shootingstars.gui.controls;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.controls.extras.Indicator;
import tonegod.gui.core.ElementManager;

public class IndicatorBase extends Indicator {

    public IndicatorBase(ElementManager screen, Vector2f position, Orientation orientation) {
        super(screen, position, orientation);
        init();
    }

    public IndicatorBase(ElementManager screen, Vector2f position, Vector2f dimensions, Orientation orientation) {
        // Unlike the other overloads, this one and the last pass an extra true to the superclass
        // constructor.
        super(screen, position, dimensions, orientation, true);
        init();
    }

    public IndicatorBase(ElementManager screen, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg, Orientation orientation) {
        super(screen, position, dimensions, resizeBorders, defaultImg, orientation);
        init();
    }

    public IndicatorBase(ElementManager screen, String UID, Vector2f position, Orientation orientation) {
        super(screen, UID, position, orientation);
        init();
    }

    public IndicatorBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Orientation orientation) {
        super(screen, UID, position, dimensions, orientation);
        init();
    }

    public IndicatorBase(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg, Orientation orientation) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg, orientation, true);
        init();
    }

    /**
     * Runs after the superclass constructor in all six overloads, so every instance gets the same
     * scaling and docking settings.
     */
    private void init() {
        this.setScaleNS(true);
        this.setScaleEW(true);
        this.setDockE(true);
        this.setDockS(true);
    }

    /**
     * Left empty, so setting a new value only updates what the superclass draws.
     */
    @Override
    public void onChange(float currentValue, float currentPercentage) {
    }
}
