/*
 * Transcodes a media file to a stereo 44100 Hz Ogg Vorbis file with a headless VLC player through
 * vlcj. convert starts playback with a stream-output option and blocks on a latch. The player's
 * finished or error callback records the outcome and releases the latch, and a failure then
 * surfaces as an exception. cleanup releases the player and factory, after which the instance
 * cannot convert again.
 */
package org.beltalix.shootingstars.data;

import java.util.concurrent.CountDownLatch;

import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;

public class OggConverter {

    private CountDownLatch completionLatch;
    private final MediaPlayerFactory mediaPlayerFactory;
    private final MediaPlayer mediaPlayer;
    /**
     * Written by the player's event callback and read by the waiting convert call after the latch
     * opens.
     */
    private boolean success = false;

    public OggConverter() {
        this.mediaPlayerFactory = new MediaPlayerFactory();

        this.mediaPlayer = mediaPlayerFactory.newHeadlessMediaPlayer();
        this.mediaPlayer.addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
            @Override
            public void finished(MediaPlayer mediaPlayer) {
                System.out.println("Rip completed successfully");
                success = true;
                completionLatch.countDown();
            }

            @Override
            public void error(MediaPlayer mediaPlayer) {
                System.out.println("Rip failed");
                success = false;
                completionLatch.countDown();
            }
        });
   }

    public void convert(String in, String out, int bitrate) throws Exception {
        System.out.println("Convert '" + in + "' to '" + out + "'...");
        // A fresh latch for each call lets the instance be reused for several conversions in
        // sequence.
        completionLatch = new CountDownLatch(1);
        // The bitrate fills VLC's ab setting, and the video stream is dropped with a dummy codec.
        mediaPlayer.playMedia(in, String.format("sout=#transcode{acodec=vorb,channels=2,ab=%d,samplerate=44100,vcodec=dummy}:standard{dst=%s,mux=ogg,access=file}", bitrate, out));

        try {
            completionLatch.await();
            if(!success) {
                throw new Exception("failed conversion...");
            }
        } catch(InterruptedException e) {
            System.out.println("failed...");
            throw new Exception("failed conversion...");
        }
    }

    public void cleanup() {
        mediaPlayer.release();
        mediaPlayerFactory.release();
    }
}
