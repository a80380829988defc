// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio.decoder;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the maker's audio library, which is served nowhere. Decoding is handed to
 * javax.sound.sampled and its installed providers (WAV, and Ogg Vorbis through the Vorbis SPI); a
 * format none of them reads throws.
 */
public class DecoderFactory {

    public static Decoder create(String file) throws Exception {
        AudioInputStream source = AudioSystem.getAudioInputStream(new File(file));
        AudioFormat format = source.getFormat();
        AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
                format.getChannels(), format.getChannels() * 2, format.getSampleRate(), false);
        return new Decoder(AudioSystem.getAudioInputStream(pcm, source));
    }
}
