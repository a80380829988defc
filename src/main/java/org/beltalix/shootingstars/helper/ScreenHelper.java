package org.beltalix.shootingstars.helper;

import tonegod.gui.core.Screen;

/**
 * When a gui component is created, you can use this helper to calculate the
 * position and dimensions relative to the actual screen size.
 */
public class ScreenHelper {

    /**
     * The screen the calculated values are scaled to.
     */
    private Screen screen;
    private static final float WIDTH = 1280f;
    private static final float HEIGHT = 720f;

    public ScreenHelper(Screen screen) {

        this.screen = screen;

    }

    /**
     * Scales an x-position or width given for a 1280 x 720 screen to the
     * actual screen width. This way the element stays proportional to the
     * screen.
     *
     * @param value X-position or width on a 1280 x 720 screen.
     * @return Return the calculatetd X-position or width of an object.
     */
    public float calcX(float value) {

        // WIDTH/16384 equals 100/WIDTH, so this returns value/1280 of the screen width. Example: 640
        // on a 1920-wide screen gives 960.
        return (((screen.getWidth() * (value * (WIDTH / 16384f))) / 100f));

    }

    /**
     * The same effect by using y.
     *
     * @param value Y-position or height on a 1280 x 720 screen.
     * @return Return the calculated Y-position or height of an object.
     */
    public float calcY(float value) {

        // HEIGHT/5184 equals 100/HEIGHT. Example: 360 on a 1080-high screen gives 540.
        return (((screen.getHeight() * (value * (HEIGHT / 5184f))) / 100f));

    }
}
