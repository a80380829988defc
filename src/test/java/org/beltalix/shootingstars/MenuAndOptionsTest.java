/*
 * Drives the main menu and the options screen of the shared headless game by clicking buttons. It
 * then checks the written config file, a fresh OptionSettings read from it and the background
 * music. One test starts a second JVM to see that Exit Game ends the process. The options test
 * deletes the config and reloads the defaults at the end, so later tests start the same way.
 */
package org.beltalix.shootingstars;

import static org.beltalix.shootingstars.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;


import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.beltalix.shootingstars.helper.PathHelper;
import org.beltalix.shootingstars.sound.BackgroundMusic;
import org.beltalix.shootingstars.states.MenuState;
import org.beltalix.shootingstars.states.OptionsState;
import org.beltalix.shootingstars.states.State;
import org.beltalix.shootingstars.states.util.OptionSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tonegod.gui.controls.buttons.CheckBox;
import tonegod.gui.controls.lists.Slider;
import tonegod.gui.core.Element;

class MenuAndOptionsTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    @Test
    void startShowsMainMenuWithLoopingMusic() throws Exception {
        setState(State.MENU);
        List<String> texts = texts();
        for (String text : new String[] { "Nebulon", "Shooting Stars", "Start Game", "Highscore", "Options", "Exit Game" }) {
            assertTrue(texts.contains(text), text + " in " + texts);
        }
        BackgroundMusic music = resolve(BackgroundMusic.class);
        // Checked on the render thread because the scene graph belongs to it; start only returns
        // the game that is already running.
        assertTrue(onRenderThread(() -> music.getParent() == start().getRootNode() && music.isLooping()));
        // Started without shootingstars.conf: the defaults.
        assertEquals("Player", resolve(OptionSettings.class).getUsername());
    }

    @Test
    void exitGameEndsTheProgram() throws Exception {
        // A folder of its own gives the child JVM its own working directory, so the config and
        // database files it deletes and writes stay apart from this JVM's.
        File folder = new File("exit-run");
        folder.mkdirs();
        // The child runs GameHarness.main with the same classpath. Exit code 0 shows the game
        // ended the JVM itself, since main's fallback exits with 3 after 30 seconds.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                GameHarness.class.getName()).directory(folder).inheritIO().start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    @Test
    void optionsSaveEveryControlAndCancelKeepsTheFile() throws Exception {
        setState(State.MENU);
        click("Options");
        await(() -> isAttached(OptionsState.class));
        type("Alice");
        List<Element> controls = elements();
        // Flips every check box and sets every slider to index 2, so each control differs from its
        // default and the saved file must show all of them.
        run(() -> {
            for (Element element : controls) {
                if (element instanceof CheckBox) {
                    ((CheckBox) element).setIsChecked(!((CheckBox) element).getIsChecked());
                } else if (element instanceof Slider) {
                    ((Slider) element).setSelectedIndex(2);
                }
            }
        });
        click("Save");
        await(() -> isAttached(MenuState.class));

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(PathHelper.CONFIG)) {
            saved.load(in);
        }
        assertEquals("Alice", saved.getProperty("username"));
        assertEquals("2", saved.getProperty("masterVolume"));
        assertEquals("2", saved.getProperty("particleDensity"));

        OptionSettings reread = new OptionSettings();
        reread.init();
        // The defaults are false, false, true and true, so the flipped boxes read true, true,
        // false and false.
        assertTrue(reread.isAudioVisualizationEnabled() && reread.isFullscreenEnabled());
        assertFalse(reread.isVSyncEnabled() || reread.isShowWeaponEnabled());
        assertEquals(2, reread.getMenuVolume());
        assertEquals(2, reread.getMusicVolume());
        assertEquals(reread.getWidth() + "x" + reread.getHeight(), reread.getAppSettings().getWidth() + "x" + reread.getAppSettings().getHeight());
        assertTrue(reread.getAppSettings().isFullscreen());
        BackgroundMusic music = resolve(BackgroundMusic.class);
        // Master 2 and music 2, each out of 100, multiply to 2/100 * 2/100 = 0.0004 as the music
        // volume.
        assertEquals(2 * 2 / 10000f, music.getVolume(), 1e-6);

        // Cancel must leave the file as saved: reading it again still gives Alice, not the typed
        // Bob.
        click("Options");
        await(() -> isAttached(OptionsState.class));
        type("Bob");
        click("Cancel");
        await(() -> isAttached(MenuState.class));
        reread.init();
        assertEquals("Alice", reread.getUsername());

        // Back to the defaults for the other tests.
        new File(PathHelper.CONFIG).delete();
        // With the file gone, init fails and clears, so the shared instance drops Alice and every
        // value returns to its default.
        resolve(OptionSettings.class).init();
    }
}
