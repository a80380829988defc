// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.audio.decoder;

import java.io.IOException;

import javax.sound.sampled.AudioInputStream;

/**
 * Stand-in for the maker's audio library, which is served nowhere: a decoded audio file as a
 * stream of signed 16-bit little-endian PCM frames.
 */
public class Decoder {

    private final AudioInputStream stream;

    Decoder(AudioInputStream stream) {
        this.stream = stream;
    }

    public float getSamplingRate() {
        return stream.getFormat().getSampleRate();
    }

    public int getChannels() {
        return stream.getFormat().getChannels();
    }

    /**
     * Reads into buffer and returns the number of bytes read, or -1 at the end.
     */
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    public void close() throws IOException {
        stream.close();
    }
}
