/*
 * Reads the default screen device's display modes and returns the distinct resolutions, refresh
 * rates and bit depths as sorted string lists. Each method walks the full mode list on its own and
 * removes duplicates by string equality.
 */
package org.beltalix.shootingstars.helper;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplayHelper {

    public static List<String> getResolutions() {

        List<String> resolutions = new ArrayList<>();
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice();

        for (DisplayMode dm : gd.getDisplayModes()) {

            // Only list resolutions with a width of at least 1024
            if (dm.getWidth() >= 1024) {

                String res = dm.getWidth() + " x " + dm.getHeight();

                // Many modes share a resolution and differ only in refresh rate or depth, so each
                // width-height pair is added only once.
                if (!resolutions.contains(res)) {
                    resolutions.add(res);
                }
            }
        }

        // The sort compares strings, not numbers, so "1280 x 1024" comes before "1280 x 720"
        // because '1' sorts before '7'.
        Collections.sort(resolutions);

        return resolutions;
    }

    public static List<String> getFrequencys() {

        List<String> frequencys = new ArrayList<>();
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        for (DisplayMode dm : gd.getDisplayModes()) {

            if (!frequencys.contains(String.valueOf(dm.getRefreshRate()))) {

                frequencys.add(String.valueOf(dm.getRefreshRate()));
            }
        }
        
        // This is a string sort too, so "120" comes before "60"; a mode with an unknown rate
        // reports 0 and appears as "0".
        Collections.sort(frequencys);

        return frequencys;
    }

    public static List<String> getDepthBits() {

        List<String> depthBits = new ArrayList<>();
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        for (DisplayMode dm : gd.getDisplayModes()) {

            if (!depthBits.contains(String.valueOf(dm.getBitDepth()))) {

                // A mode that supports several depths reports DisplayMode.BIT_DEPTH_MULTI, which
                // appears here as "-1".
                depthBits.add(String.valueOf(dm.getBitDepth()));
            }
        }
        
        Collections.sort(depthBits);

        return depthBits;
    }
}
