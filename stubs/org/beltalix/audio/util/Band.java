// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio.util;

/**
 * Stand-in for the maker's audio library, which is served nowhere: a frequency range in Hz.
 */
public class Band {

    public final float lowHz;
    public final float highHz;

    public Band(float lowHz, float highHz) {
        this.lowHz = lowHz;
        this.highHz = highHz;
    }
}
