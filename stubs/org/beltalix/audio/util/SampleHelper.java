// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio.util;

import java.io.ByteArrayOutputStream;

import org.beltalix.audio.decoder.Decoder;

/**
 * Stand-in for the maker's audio library, which is served nowhere.
 */
public class SampleHelper {

    /**
     * Decodes the whole stream and mixes its channels down to mono.
     */
    public static SampleBuffer createSampleBuffer(Decoder decoder) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[65536];
        int read;
        while ((read = decoder.read(chunk)) != -1) {
            bytes.write(chunk, 0, read);
        }
        decoder.close();

        byte[] pcm = bytes.toByteArray();
        int channels = decoder.getChannels();
        float[] samples = new float[pcm.length / (2 * channels)];
        for (int i = 0; i < samples.length; i++) {
            float sum = 0f;
            for (int c = 0; c < channels; c++) {
                int at = (i * channels + c) * 2;
                sum += (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8)) / 32768f;
            }
            samples[i] = sum / channels;
        }
        return new SampleBuffer(samples, decoder.getSamplingRate());
    }

    /**
     * Maps the smallest value to min and the largest to max, in place. An array of one value
     * becomes min throughout.
     */
    public static void normalize(float[] data, float min, float max) {
        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        for (float value : data) {
            low = Math.min(low, value);
            high = Math.max(high, value);
        }
        float range = high - low;
        for (int i = 0; i < data.length; i++) {
            data[i] = range > 0f ? min + (data[i] - low) / range * (max - min) : min;
        }
    }
}
