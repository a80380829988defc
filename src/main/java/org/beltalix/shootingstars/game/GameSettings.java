/*
 * Holds the chosen track's metadata and the audio and video file paths, set one by one through
 * mutators. Next to them sits a fixed video geometry that no setter changes. Because width,
 * height, depth and formats are constants, every Cinema and Ground built from any instance sees a
 * 1280 × 720 frame with 4 bytes per pixel.
 */
package org.beltalix.shootingstars.game;

import com.jme3.texture.Image;

/**
 * Wrapper for all game settings.
 * 
 */
public class GameSettings {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /**
     * Bytes per pixel; it matches the four channels of VIDEO_FORMAT and RGBA8, and Cinema sizes
     * its frame buffer from it.
     */
    private static final int DEPTH = 4;
    private static final String VIDEO_FORMAT = "RGBA";
    private static final Image.Format TEXTURE_FORMAT = Image.Format.RGBA8;

    private String audioFile;
    private String videoFile;
    private boolean useVideo;
    private String trackTitle;
    private String trackArtist;
    private int trackLength;

    public GameSettings() {
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * Shares its name with the getter below; this overload, the one with a parameter, stores the
     * flag.
     */
    public void useVideo(boolean useVideo) {
        this.useVideo = useVideo;
    }
    
    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }
    
    public void setTrackArtist(String trackArtist) {
        this.trackArtist = trackArtist;
    }
    
    public void setTrackLength(int length) {
        this.trackLength = length;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public boolean useVideo() {
        return useVideo;
    }

    public int getVideoWidth() {
        return WIDTH;
    }

    public int getVideoHeight() {
        return HEIGHT;
    }

    public int getVideoDepth() {
        return DEPTH;
    }

    public String getVideoFormat() {
        return VIDEO_FORMAT;
    }

    public Image.Format getTextureFormat() {
        return TEXTURE_FORMAT;
    }
    
    public String getTrackArtist() {
        return trackArtist;
    }
    
    public String getTrackTitle() {
        return trackTitle;
    }
    
    public int getTrackLength() {
        return trackLength;
    }
}
