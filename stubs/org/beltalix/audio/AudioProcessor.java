// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio;

import java.util.Arrays;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;
import org.beltalix.audio.util.Band;
import org.beltalix.audio.util.SampleBuffer;

/**
 * Stand-in for the maker's audio library, which is served nowhere. Splits a track into buffers of
 * BUFFER_SIZE samples and gives one value per buffer: the band's spectral energy, and its onsets
 * (rises of that energy clearly above the recent rises), from which the tempo follows.
 */
public class AudioProcessor {

    private static final int BUFFER_SIZE = 1024;
    /**
     * Buffers on each side that the onset threshold averages over.
     */
    private static final int THRESHOLD_WINDOW = 10;
    private static final float THRESHOLD_FACTOR = 1.5f;

    private SampleBuffer samples;
    private final Band band;
    private float[] spectrum;
    private float[] peaks;

    public AudioProcessor(SampleBuffer samples, Band band) {
        this.samples = samples;
        this.band = band;
    }

    public void calculate() {
        int count = samples.samples.length / BUFFER_SIZE;
        int lowBin = Math.max(0, Math.round(band.lowHz * BUFFER_SIZE / samples.samplingRate));
        int highBin = Math.min(BUFFER_SIZE / 2, Math.round(band.highHz * BUFFER_SIZE / samples.samplingRate));
        FastFourierTransformer fft = new FastFourierTransformer(DftNormalization.STANDARD);
        double[] window = new double[BUFFER_SIZE];

        spectrum = new float[count];
        for (int b = 0; b < count; b++) {
            for (int i = 0; i < BUFFER_SIZE; i++) {
                window[i] = samples.samples[b * BUFFER_SIZE + i];
            }
            Complex[] bins = fft.transform(window, TransformType.FORWARD);
            double energy = 0;
            for (int k = lowBin; k <= highBin; k++) {
                energy += bins[k].abs();
            }
            spectrum[b] = (float) energy;
        }

        float[] rises = new float[count];
        for (int b = 1; b < count; b++) {
            rises[b] = Math.max(0f, spectrum[b] - spectrum[b - 1]);
        }
        peaks = new float[count];
        for (int b = 0; b < count; b++) {
            float sum = 0f;
            int from = Math.max(0, b - THRESHOLD_WINDOW);
            int to = Math.min(count - 1, b + THRESHOLD_WINDOW);
            for (int i = from; i <= to; i++) {
                sum += rises[i];
            }
            float threshold = THRESHOLD_FACTOR * sum / (to - from + 1);
            boolean isLocalMax = (b == 0 || rises[b] >= rises[b - 1]) && (b == count - 1 || rises[b] > rises[b + 1]);
            if (rises[b] > threshold && isLocalMax) {
                peaks[b] = rises[b];
            }
        }
    }

    public int getBufferSize() {
        return BUFFER_SIZE;
    }

    public float[] getSpectrum() {
        return spectrum;
    }

    public float[] getPeaks() {
        return peaks;
    }

    /**
     * Average of the peaks that are there (the buffers without an onset left out).
     */
    public float getPeakAverage() {
        float sum = 0f;
        int count = 0;
        for (float peak : peaks) {
            if (peak > 0f) {
                sum += peak;
                count++;
            }
        }
        return count == 0 ? 0f : sum / count;
    }

    /**
     * Drops every peak that follows the peak kept before it by fewer than minDistance buffers.
     */
    public void cutFastPeaks(int minDistance) {
        int last = -minDistance;
        for (int b = 0; b < peaks.length; b++) {
            if (peaks[b] > 0f) {
                if (b - last < minDistance) {
                    peaks[b] = 0f;
                } else {
                    last = b;
                }
            }
        }
    }

    /**
     * Beats per minute from the usual distance between peaks: the intervals within one buffer of
     * their median are averaged. 0 with fewer than two peaks.
     */
    public float getBpm() {
        int[] intervals = new int[peaks.length];
        int count = 0;
        int last = -1;
        for (int b = 0; b < peaks.length; b++) {
            if (peaks[b] > 0f) {
                if (last >= 0) {
                    intervals[count++] = b - last;
                }
                last = b;
            }
        }
        if (count == 0) {
            return 0f;
        }
        int[] sorted = Arrays.copyOf(intervals, count);
        Arrays.sort(sorted);
        int median = sorted[count / 2];
        float sum = 0f;
        int used = 0;
        for (int interval : sorted) {
            if (Math.abs(interval - median) <= 1) {
                sum += interval;
                used++;
            }
        }
        float secondsPerBeat = sum / used * BUFFER_SIZE / samples.samplingRate;
        return 60f / secondsPerBeat;
    }

    public void clean() {
        samples = null;
        spectrum = null;
        peaks = null;
    }
}
