/*
 * Drives the video-download screen against VideoSiteStub, a local HTTP server set as the JVM's
 * HTTP proxy, so the game's download requests reach it. Setup makes a 2 s clip1.mp4 in the videos
 * folder. Links that are malformed, empty or name an unknown id keep the download screen open. The
 * known id clip1 is copied into the cache, set as the video file, and leads to the metadata
 * screen. Cancel from the download screen returns to track selection.
 */
package org.beltalix.shootingstars.states;

import static org.beltalix.shootingstars.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.beltalix.shootingstars.game.GameSettings;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import videosite.VideoSiteStub;

class YTDownloadTest {

    private static VideoSiteStub site;

    @BeforeAll
    static void startSite() throws Exception {
        start();
        File videos = new File("videos");
        videos.mkdirs();
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=25", "-f", "lavfi", "-i",
                "sine=frequency=440", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "videos/clip1.mp4")
                .redirectErrorStream(true).redirectOutput(new File("videos/ffmpeg.log")).start();
        assertEquals(0, ffmpeg.waitFor());
        // Port 0 lets the system pick a free port, which getPort reads back for the proxy setting.
        site = new VideoSiteStub(0, videos);
        site.start();
        // These properties route plain http requests, which is the scheme of every link tried
        // below.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
    }

    @AfterAll
    static void stopSite() {
        // Cleared so that later test classes connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        site.stop();
    }

    private static void download(String link) throws Exception {
        type(link);
        click("Download");
    }

    @Test
    void downloadedVideoBecomesTheTrack() throws Exception {
        setState(State.MENU);
        click("Start Game");
        click("YT Download");
        await(() -> isAttached(YTDownloadState.class));

        // An input that is not a link, an empty one, and an id with no file, which the server
        // answers as removed.
        for (String failing : new String[] { "notalink", "", "http://www.youtube.com/watch?v=unknown" }) {
            download(failing);
            assertTrue(isAttached(YTDownloadState.class), failing);
        }

        // Removing any earlier copy makes this download write the file anew; the equal lengths
        // below then show the whole video arrived.
        new File("cache/clip1.mp4").delete();
        download("http://www.youtube.com/watch?v=clip1");
        await(() -> isAttached(FileMetaInfoState.class));
        GameSettings settings = resolve(GameSettings.class);
        assertEquals(new File("cache/clip1.mp4").length(), new File("videos/clip1.mp4").length());
        assertEquals(new File("cache/clip1.mp4").getPath(), settings.getVideoFile());
        assertNull(settings.getAudioFile());
        assertTrue(settings.useVideo());
        assertTrue(texts().containsAll(List.of("clip1.mp4", "clip1", "2 s")), texts().toString());

        setState(State.YTDOWNLOAD);
        click("Cancel");
        await(() -> isAttached(SelectTrackState.class));
    }
}
