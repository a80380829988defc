/*
 * Maps a value in 0..1 to an opaque color on a blue, cyan, green, yellow, red ramp made of four
 * quarter-width bands; values outside 0..1 are not clamped.
 */
package org.beltalix.shootingstars.helper;

import com.jme3.math.ColorRGBA;

public class ColorHelper {

    public static ColorRGBA calcColor(float value) {

        int r, g, b;

        if (value < 0.25f) {

            r = 0;
            g = Math.round(255 * value / 0.25f);
            b = 255;

        } else if (value < 0.5f) {

            r = 0;
            g = 255;
            // Blue falls from 255 to 0 across this band; e.g. value 0.375 gives 255 * 0.5 = 127.5,
            // rounded to 128.
            b = Math.round(255 * ((0.25f - (value - 0.25f)) / 0.25f));

        } else if (value < 0.75f) {

            r = Math.round(255 * (value - 0.5f) / 0.25f);
            g = 255;
            b = 0;

        } else {

            r = 255;
            g = Math.round(255 * ((0.25f - (value - 0.75f)) / 0.25f));
            b = 0;
        }

        return new ColorRGBA(r / 255f, g / 255f, b / 255f, 1f);
    }
    
}
