// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio.util;

/**
 * Stand-in for the maker's audio library, which is served nowhere: a whole track as mono samples
 * in -1..1.
 */
public class SampleBuffer {

    public final float[] samples;
    public final float samplingRate;

    public SampleBuffer(float[] samples, float samplingRate) {
        this.samples = samples;
        this.samplingRate = samplingRate;
    }
}
