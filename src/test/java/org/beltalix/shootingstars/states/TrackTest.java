/*
 * Plays the game end to end through the GameHarness helpers. startGame makes a 20 s MP3 beat and a
 * 4 s MP4 video with sox and ffmpeg. choose and load take a file through the select, metadata and
 * Play screens, and stars and player read the scene graph on the render thread. The five tests run
 * in @Order and share one running game: test 4 pauses the GameState that test 3 launched, and test
 * 5 loads a second track after the pause menu's Menu button left the first.
 */
package org.beltalix.shootingstars.states;

import static org.beltalix.shootingstars.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jme3.math.Vector3f;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.beltalix.shootingstars.controls.PlayerShootControl;
import org.beltalix.shootingstars.data.AudioDataManager;
import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.gui.model.Score;
import org.beltalix.shootingstars.helper.ChecksumHelper;
import org.beltalix.shootingstars.helper.PathHelper;
import org.beltalix.shootingstars.states.util.OptionSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Tracks made with sox and ffmpeg, chosen, loaded, played, paused and ended as a player would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TrackTest {

    private static final String BEAT = "media/beat.mp3";
    private static final String VIDEO = "media/video.mp4";

    @BeforeAll
    static void startGame() throws Exception {
        start();
        new File("media").mkdirs();
        // A 120 BPM beat, 20 s, with a low and a mid tone in each click.
        exec("sox", "-n", "-r", "44100", "-c", "2", "-b", "16", "media/beat.wav", "synth", "0.08", "sine", "60", "synth", "0.08",
                "sine", "mix", "1000", "fade", "0", "0.08", "0.07", "pad", "0", "0.42", "repeat", "39");
        // Each click is a 0.08 s tone plus a 0.42 s pad, so 0.5 s, and repeat 39 gives 40 clicks:
        // hence the 20 s and 120 BPM that tests 1 and 2 check. The title and artist tags set here
        // are what the metadata screen shows.
        exec("ffmpeg", "-y", "-i", "media/beat.wav", "-c:a", "libmp3lame", "-metadata", "title=Click Song", "-metadata",
                "artist=The Metronomes", BEAT);
        // The 4 s limit makes the track end soon after Launch in test 5, and its title and artist
        // form the song name that test looks for in the high scores.
        exec("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=25", "-i", "media/beat.wav", "-t", "4", "-c:v",
                "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", "-metadata", "title=Test Video", "-metadata",
                "artist=Video Artist", VIDEO);
    }

    private static void exec(String... command) throws Exception {
        // Output and errors go to one log, which each call overwrites, so after a failing command
        // it holds that command's output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File("media/tools.log")).start();
        assertEquals(0, process.waitFor(), String.join(" ", command));
    }

    /**
     * What SelectTrackState does with a file chosen in its dialog, then the track screen.
     */
    private static void choose(String file) throws Exception {
        StateManager stateManager = resolve(StateManager.class);
        GameSettings settings = resolve(GameSettings.class);
        SelectTrackState select = (SelectTrackState) stateManager.getState(State.SELECTTRACK);
        setState(State.SELECTTRACK);
        run(() -> {
            // Starts with no audio file, so none is carried over from the previous track; loading
            // sets it to the converted file, as test 2 checks.
            settings.setAudioFile(null);
            // Every chosen file, audio or video, is set as the video file; test 1 shows that
            // useVideo then tells an MP3 from an MP4.
            settings.setVideoFile(file);
            select.readMetadata(file);
            stateManager.setState(State.FILEMETAINFO);
        });
    }

    private static GameState load(String file) throws Exception {
        choose(file);
        click("Play");
        // MenuState is awaited too because a file that fails to load returns to the menu, as test
        // 2's broken file does; the wait ends on either outcome and the assertion reports which.
        await(() -> isAttached(GameState.class) || isAttached(MenuState.class));
        assertTrue(isAttached(GameState.class));
        return (GameState) resolve(StateManager.class).getState(State.GAME);
    }

    private static List<Spatial> stars() throws Exception {
        // Collects every spatial named Star at any depth, so the list stays empty until one
        // spawns.
        return onRenderThread(() -> {
            List<Spatial> stars = new ArrayList<>();
            start().getRootNode().depthFirstTraversal(s -> {
                if ("Star".equals(s.getName())) {
                    stars.add(s);
                }
            });
            return stars;
        });
    }

    private static Node player() throws Exception {
        return (Node) onRenderThread(() -> start().getRootNode().getChild("Player"));
    }

    @Test
    @Order(1)
    void chosenFileShowsItsMetadata() throws Exception {
        choose(BEAT);
        assertFalse(resolve(GameSettings.class).useVideo());
        List<String> texts = texts();
        for (String text : new String[] { "beat.mp3", "The Metronomes", "Click Song", "20 s", "Play", "Cancel" }) {
            assertTrue(texts.contains(text), text + " in " + texts);
        }
        choose(VIDEO);
        assertTrue(resolve(GameSettings.class).useVideo());
        assertTrue(texts().contains("Test Video"));
        click("Cancel");
        await(() -> isAttached(MenuState.class));
    }

    @Test
    @Order(2)
    void loadingConvertsOnceAndAnalysesTheBeat() throws Exception {
        // The converted track lives in the cache folder under the MD5 that ChecksumHelper makes
        // from the path; deleting it forces the first load to convert.
        File ogg = new File(PathHelper.getCacheFolder() + ChecksumHelper.createMD5(BEAT) + ".ogg");
        ogg.delete();
        load(BEAT);
        assertTrue(ogg.length() > 0);
        assertEquals(ogg.getPath(), resolve(GameSettings.class).getAudioFile());
        assertEquals(120, resolve(AudioDataManager.class).getBPM(), 3);
        assertTrue(texts().contains("Launch"));

        long converted = ogg.lastModified();
        // File times may be kept to the second, so over a second passes; an unchanged time after
        // the second load shows the cached file was reused rather than rewritten.
        Thread.sleep(1100);
        load(BEAT);
        assertEquals(converted, ogg.lastModified());
        // One bloom processor serves every track.
        assertEquals(1, resolve(ViewPort.class).getProcessors().size());

        File broken = new File("media/broken.mp3");
        // Plain text under an .mp3 name, so loading fails and the game falls back to the menu.
        java.nio.file.Files.writeString(broken.toPath(), "not a track");
        choose(broken.getPath());
        click("Play");
        await(() -> isAttached(MenuState.class));
        assertFalse(isAttached(GameState.class));
    }

    @Test
    @Order(3)
    void playingSpawnsStarsAndAHitScores() throws Exception {
        GameState game = load(BEAT);
        click("Launch");
        assertTrue(game.isRunning());
        Vector3f startPosition = player().getLocalTranslation().clone();
        await(() -> !stars().isEmpty() && !player().getLocalTranslation().equals(startPosition));

        Node player = player();
        Spatial star = stars().get(0);
        // Column 2 of the rotation is the player's local Z axis, so the star is put 300 units
        // along it.
        run(() -> {
            // Put the star in the line of fire, then hold the trigger.
            star.setLocalTranslation(player.getLocalTranslation().add(player.getLocalRotation().getRotationColumn(2).mult(300)));
            // The trigger stays pressed until the release at the end, so the player keeps firing
            // while the test waits for the hit.
            player.getControl(PlayerShootControl.class).onAction("PLAYER_Mouse_Left_Click", true, 0);
        });
        // Both values are user data that shooting sets; they must change before the HUD text is
        // checked.
        await(() -> (boolean) star.getUserData("isHitted") && (int) player.getUserData("points") > 0);
        int points = player.getUserData("points");
        await(() -> texts().contains("Points: " + points));
        run(() -> player.getControl(PlayerShootControl.class).onAction("PLAYER_Mouse_Left_Click", false, 0));
    }

    @Test
    @Order(4)
    void escPausesAndResumesOrLeaves() throws Exception {
        // No load here: this is the GameState that test 3 launched, still running.
        GameState game = (GameState) resolve(StateManager.class).getState(State.GAME);
        run(() -> game.onAction("ESC", false, 0));
        assertFalse(game.isRunning());
        assertTrue(texts().containsAll(List.of("Resume", "Menu")));
        // Playback stopping is awaited rather than asserted at once.
        await(() -> !game.getMediaPlayer().isPlaying());
        click("Resume");
        assertTrue(game.isRunning());
        await(() -> game.getMediaPlayer().isPlaying());

        run(() -> game.onAction("ESC", false, 0));
        click("Menu");
        await(() -> isAttached(MenuState.class));
        // ESC outside the game does nothing.
        run(() -> game.onAction("ESC", false, 0));
        assertTrue(isAttached(MenuState.class));
    }

    @Test
    @Order(5)
    void trackEndStoresTheScore() throws Exception {
        // Loads the 4 s video, whose end brings up HighscoreState below.
        GameState game = load(VIDEO);
        // The second track of the run starts its clock from zero.
        assertEquals(0, resolve(AudioDataManager.class).getFlashIndex());
        // Before Launch, even after a track left from its pause menu, ESC does not start the track.
        run(() -> game.onAction("ESC", false, 0));
        assertFalse(game.isRunning());
        click("Launch");
        // The second track of the run spawns stars from its own start.
        await(() -> !stars().isEmpty());
        await(() -> isAttached(HighscoreState.class));
        String player = resolve(OptionSettings.class).getUsername();
        boolean stored = false;
        // The query is lowercase and shorter than the stored name, so the test relies on a lookup
        // that ignores case and matches part of the name. The loop then checks for the exact song
        // name and player.
        for (Score score : resolve(HighscoreManager.class).getScoresWithSongName("video artist ~ test")) {
            stored |= score.getPlayerName().equals(player) && score.getSongName().equals("Video Artist ~ Test Video");
        }
        assertTrue(stored);
    }
}
