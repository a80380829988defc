/*
 * Plays a looping, non-positional menu track and takes its volume from the menu and master volume
 * settings. The settings are read only in update, so update must be called again after they
 * change. A running flag guards play, stop and pause.
 */
package org.beltalix.shootingstars.sound;

import com.jme3.asset.AssetManager;
import com.jme3.audio.AudioNode;

import org.beltalix.shootingstars.states.util.OptionSettings;

/**
 * Background music of the gui.
 *
 */
public class BackgroundMusic extends AudioNode {

    private OptionSettings settings;
    /**
     * Set by play and cleared by stop and pause, so a second play does not call super.play again,
     * and stop or pause do nothing when not running.
     */
    private boolean isRunning = false;

    public BackgroundMusic(AssetManager assetManager, OptionSettings settings) {
        super(assetManager, "Sound/menu_loop1.wav", false);

        this.settings = settings;

        this.setLooping(true);
        this.setPositional(false);

        this.update();
    }

    public final void update() {

        // Both settings are treated as 0..100 percentages; e.g. menu 80 and master 50 give 4000 /
        // 100 / 100 = 0.4.
        float volume = ((this.settings.getMenuVolume() * this.settings.getMasterVolume()) / 100f) / 100f;

        this.setVolume(volume);

    }

    @Override
    public void play() {

        if (!isRunning) {

            isRunning = true;
            super.play();

        }
    }

    @Override
    public void stop() {

        if (isRunning) {

            isRunning = false;
            super.stop();

        }
    }

    @Override
    public void pause() {
        if (isRunning) {

            isRunning = false;
            super.pause();

        }
    }
}
