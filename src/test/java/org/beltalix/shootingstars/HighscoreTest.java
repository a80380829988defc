/*
 * Checks the highscore screen end to end in the shared headless game. Scores go straight into
 * HighscoreManager, the screen is reached by clicking from the menu, and its rows are read back
 * from the labels. The test expects the top ten sorted by points and a filter on song name that
 * ignores case.
 */
package org.beltalix.shootingstars;

import static org.beltalix.shootingstars.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.manager.HighscoreManager;
import org.beltalix.shootingstars.states.HighscoreState;
import org.beltalix.shootingstars.states.MenuState;
import org.beltalix.shootingstars.states.State;
import org.beltalix.shootingstars.states.util.OptionSettings;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Element;

class HighscoreTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    /**
     * A fresh GameSettings carries only the artist and title that the screen shows as "artist ~
     * title".
     */
    private static void addScore(String artist, String title, int points) throws Exception {
        GameSettings track = new GameSettings();
        track.setTrackArtist(artist);
        track.setTrackTitle(title);
        resolve(HighscoreManager.class).addScore(track, resolve(OptionSettings.class), points);
    }

    /**
     * The score rows on the screen from top to bottom, as "points song".
     */
    private static List<String> rows() throws Exception {
        List<Element> points = new ArrayList<>();
        List<Element> songs = new ArrayList<>();
        for (Element element : elements()) {
            if (element instanceof Label && element.getText() != null) {
                // Point labels hold only digits and song labels contain " ~ "; other labels are
                // ignored.
                if (element.getText().matches("\\d+")) {
                    points.add(element);
                } else if (element.getText().contains(" ~ ")) {
                    songs.add(element);
                }
            }
        }
        // jME counts y upwards.
        points.sort(Comparator.comparingDouble(label -> -label.getY()));
        songs.sort(Comparator.comparingDouble(label -> -label.getY()));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            // Pairs the i-th point label with the i-th song label by height, so both lists must
            // hold the same number of rows.
            rows.add(points.get(i).getText() + " " + songs.get(i).getText());
        }
        return rows;
    }

    private static void filter(String text) throws Exception {
        type(text);
        click("Filter Song Name");
    }

    @Test
    void highscoreShowsTopTenAndFiltersBySongName() throws Exception {
        // Ten fillers of 1000 to 1009 plus three named scores make thirteen. A top ten keeps 5000,
        // 4000 and 1009 down to 1002, and drops 1001, 1000 and 10.
        for (int i = 0; i < 10; i++) {
            addScore("Filler", "Song " + i, 1000 + i);
        }
        addScore("Daft Punk", "One More Time", 5000);
        addScore("daft punk", "Around the World", 10);
        addScore("Guns N' Roses", "Don't Cry", 4000);

        setState(State.MENU);
        click("Highscore");
        await(() -> isAttached(HighscoreState.class));
        List<String> shown = rows();
        assertEquals(10, shown.size(), shown.toString());
        assertEquals("5000 Daft Punk ~ One More Time", shown.get(0));
        assertEquals("4000 Guns N' Roses ~ Don't Cry", shown.get(1));
        assertTrue(shown.get(9).startsWith("1002 "), shown.toString());

        filter("DAFT");
        // Both casings of the artist match "DAFT", so the filter ignores case and also looks at
        // the artist. The 10-point score shows up though it missed the top ten, so the filter
        // searches every score.
        assertEquals(List.of("5000 Daft Punk ~ One More Time", "10 daft punk ~ Around the World"), rows());
        filter("n' r");
        assertEquals(List.of("4000 Guns N' Roses ~ Don't Cry"), rows());
        // An empty filter must bring back exactly the unfiltered top ten, in the same order.
        filter("");
        assertEquals(shown, rows());

        click("Back");
        await(() -> isAttached(MenuState.class));
    }
}
