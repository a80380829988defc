/*
 * Decodes a track once, splits it into low, mid and high frequency bands, and precomputes
 * per-frame arrays that drive speed, ground movement, star spawning and flashes. At run time
 * update keeps a millisecond clock in step with the media player, and calcIndex maps that clock to
 * an array slot. analyseLowBand must run before any getter, because it alone sets indexFactor.
 * Each analyse method frees its processor, so each can run once per initialize.
 */
package org.beltalix.shootingstars.data;

import org.beltalix.audio.AudioProcessor;
import org.beltalix.audio.decoder.DecoderFactory;
import org.beltalix.audio.util.Band;
import org.beltalix.audio.util.SampleBuffer;
import org.beltalix.audio.util.SampleHelper;
import org.beltalix.shootingstars.game.GameSettings;

import uk.co.caprica.vlcj.player.MediaPlayer;

public class AudioDataManager {
    private static final int MIN_PEAK_DIFF = 13;
    private static final Band LOW_BAND = new Band(1f, 140f);
    private static final Band MID_BAND = new Band(400f, 1200f);
    private static final Band HIGH_BAND = new Band(2000f, 16000f);

    private AudioProcessor audioProcessorLowBand;
    private AudioProcessor audioProcessorMidBand;
    private AudioProcessor audioProcessorHighBand;
    private MediaPlayer player;
    private int bufferSize;
    private float samplingRate;
    private float[] speedData;
    private float[] flashData;
    private float[] groundMoveData;
    private float[] spawnData;
    private float peakAverageFlash;
    private float indexFactor;
    private float bpm;
    private float currentTime;
    private float lastTimeSync;
    private int lastSpawnDataPollIndex;

    public AudioDataManager() {}

    /**
     * Any failure during decoding or processor creation is swallowed and reported as false.
     */
    public boolean initialize(GameSettings gameSettings, MediaPlayer player) {
        try {
            this.player = player;
            // The manager serves every track of the run, so the clock and spawn poll start over.
            currentTime = 0f;
            lastTimeSync = 0f;
            lastSpawnDataPollIndex = 0;
            if(gameSettings.getAudioFile() == null) {
                // With no separate audio file, the sound is taken from the video file.
                gameSettings.setAudioFile(gameSettings.getVideoFile());
            }
            SampleBuffer samples = SampleHelper.createSampleBuffer(DecoderFactory.create(gameSettings.getAudioFile()));
            samplingRate = samples.samplingRate;
            audioProcessorLowBand = new AudioProcessor(samples, LOW_BAND);
            audioProcessorMidBand = new AudioProcessor(samples, MID_BAND);
            audioProcessorHighBand = new AudioProcessor(samples, HIGH_BAND);

        } catch(Exception ex) {
            return false;
        }
        return true;
    }

    public void update(float tpf) {
        // The player's time changes only in coarse steps, so between changes the clock advances by
        // the frame time in milliseconds.
        if(lastTimeSync != player.getTime()) {
            currentTime = player.getTime();
            lastTimeSync = currentTime;
        } else {
            currentTime += tpf * 1000f;
        }
    }

    public void analyseLowBand() {
        audioProcessorLowBand.calculate();
        bufferSize = audioProcessorLowBand.getBufferSize();
        // Spectrum frames per millisecond, for example 44100 / 1024 / 1000 ≈ 0.043, so 10000 ms
        // maps to index 430.
        indexFactor = samplingRate / bufferSize / 1000f;
        speedData = calcWave(audioProcessorLowBand.getSpectrum(), 4, 24, 3);
        SampleHelper.normalize(speedData, 0f, 1f);

        audioProcessorLowBand.cutFastPeaks(MIN_PEAK_DIFF);
        groundMoveData = audioProcessorLowBand.getPeaks();
        SampleHelper.normalize(groundMoveData, 0f, 1f);

        bpm = audioProcessorLowBand.getBpm();
        // Halves until the tempo is at most 200, for example 480 becomes 240 and then 120.
        while (bpm > 200f) {
            bpm /= 2f;
        }

        audioProcessorLowBand.clean();
        audioProcessorLowBand = null;
    }

    /**
     * Averages only entries above zero, so silent frames do not pull the mean down.
     */
    private float calculateAverage(float[] data) {
        int counter = 0;
        float sum = 0f;
        for(int i = 0; i < data.length; ++i) {
            if(data[i] > 0f) {
                sum += data[i];
                counter++;
            }
        }
        return sum / counter;
    }

    public void analyseMidBand() {
        audioProcessorMidBand.calculate();
        spawnData = audioProcessorMidBand.getPeaks();
        // Peaks below half the average are dropped to 0 and peaks above twice the average are
        // capped, for example with average 10 the kept range is 5 to 20, before normalizing to
        // 0..1.
        float minValue = audioProcessorMidBand.getPeakAverage() * 0.5f;
        float maxValue = audioProcessorMidBand.getPeakAverage() * 2f;
        for(int i = 0; i < spawnData.length; ++i) {
            if(spawnData[i] > maxValue) {
                spawnData[i] = maxValue;
            } else if(spawnData[i] < minValue) {
                spawnData[i] = 0f;
            }
        }
        SampleHelper.normalize(spawnData, 0f, 1f);

        audioProcessorMidBand.clean();
        audioProcessorMidBand = null;
    }

    public void analyseHighBand() {
        audioProcessorHighBand.calculate();
        flashData = audioProcessorHighBand.getPeaks();
        // Only the upper cap is applied here, so small peaks still count as flashes.
        float maxValue = audioProcessorHighBand.getPeakAverage() * 2f;
        for(int i = 0; i < flashData.length; ++i) {
            if(flashData[i] > maxValue) {
                flashData[i] = maxValue;
            }
        }
        SampleHelper.normalize(flashData, 0f, 1f);
        peakAverageFlash = calculateAverage(audioProcessorHighBand.getPeaks());

        audioProcessorHighBand.clean();
        audioProcessorHighBand = null;
    }

    /**
     * Weighted moving average: the centre value counts actualWeight times plus up to calcSize
     * neighbours on each side, so with 4 and 24 an interior point divides by 52. Points near the
     * ends have fewer neighbours and a smaller divisor.
     */
    private float[] calcWave(float[] data, int actualWeight, int calcSize, int smooth) {
        float[] result = new float[data.length];
        for(int s = 0; s < smooth; ++s) {
            for(int i = 0; i < data.length; ++i) {
                int count = actualWeight;
                float average = data[i] * actualWeight;
                for (int j = 0; j < calcSize; ++j) {
                    if (i > j) {
                        average += data[i - j - 1];
                        count++;
                    }
                    if (i < data.length - j - 1) {
                        average += data[i + j + 1];
                        count++;
                    }
                }
                average /= count;
                result[i] = average;
            }
            // Each pass smooths the result of the one before.
            data = result.clone();
        }
        return result;
    }

    public float getBPM() {
        return bpm;
    }

    private int calcIndex(int length) {
        int index = (int)(currentTime * indexFactor);
        // Clamps to the last entry once the clock runs past the analysed data.
        if(index >= length) {
            index = length - 1;
        }
        return index;
    }

    public int getFlashIndex() {
        return calcIndex(flashData.length);
    }

    public boolean isFlash() {
        return flashData[getFlashIndex()] > 0f;
    }

    public float getFlashData() {
        return flashData[getFlashIndex()];
    }

    public int getGroundMoveIndex() {
        return calcIndex(groundMoveData.length);
    }

    public boolean isGroundMove() {
        return groundMoveData[getGroundMoveIndex()] > 0f;
    }

    public float getGroundMoveData() {
        return groundMoveData[getGroundMoveIndex()];
    }

    public float getMovementData() {
        return 0.33f;
    }

    public float getSpeedData() {
        return speedData[calcIndex(speedData.length)];
    }

    /**
     * Returns the entries after the last polled index up to and including the current one, or null
     * if the index has not advanced. For example, a last index of 3 and a current index of 6
     * yields entries 4, 5 and 6.
     */
    public float[] getSpawnData() {
        int index = calcIndex(spawnData.length);
        float[] data;
        if(index <= lastSpawnDataPollIndex) {
            data = null;
        } else if(index - 1 != lastSpawnDataPollIndex) {
           data = new float[index - lastSpawnDataPollIndex];
           for(int i = 0; i < data.length; ++i) {
              data[i] = spawnData[lastSpawnDataPollIndex + 1 + i];
           }
        } else {
            data = new float[]{spawnData[index]};
        }
        lastSpawnDataPollIndex = index;
        return data;
    }

    public void cleanup() {
        speedData = null;
        flashData = null;
        groundMoveData = null;
        spawnData = null;
    }
}
