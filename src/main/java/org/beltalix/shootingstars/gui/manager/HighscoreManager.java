/*
 * Holds an in-memory list of scores, loaded once from the SQLite Scores table when the object is
 * built. New scores are added to both the list and the table, and the list is sorted with the
 * injected comparator each time it is read. Searching by song name queries the table directly
 * rather than the list. Dates are stored as text in the default DateFormat date-time format and
 * parsed back with that same format.
 */
package org.beltalix.shootingstars.gui.manager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.beltalix.shootingstars.game.GameSettings;
import org.beltalix.shootingstars.gui.model.Score;
import org.beltalix.shootingstars.io.SQLiteConnector;
import org.beltalix.shootingstars.states.util.OptionSettings;

public class HighscoreManager {

    private List<Score> scores;

    private Connection connection;

    private SQLiteConnector connector;

    private ScoreComparator scoreComparator;

    public HighscoreManager(SQLiteConnector connector, ScoreComparator scoreComparator) {
        this.connector = connector;
        this.scoreComparator = scoreComparator;
        // One connection is opened here and reused for every query. It has to exist before
        // loadScoreFile() runs on the next lines.
        connection = connector.initDBConnection();
        scores = new ArrayList<>();
        loadScoreFile();
    }

    public List<Score> getScores() {
        // Sorts in place and returns the live list, so later addScore calls show up in a list a
        // caller already holds.
        sort(scores);
        return scores;
    }

    private void sort(List<Score> scores) {
        Collections.sort(scores, this.scoreComparator);
    }

    public void addScore(GameSettings gameSettings, OptionSettings optionSettings, int score) {
        // For artist "A" and title "B" this gives "A ~ B", the text that getScoresWithSongName
        // matches against.
        String songName = gameSettings.getTrackArtist() + " ~ " + gameSettings.getTrackTitle();
        Date date = new Date(System.currentTimeMillis());
        this.scores.add(new Score(songName, optionSettings.getUsername(), score, date));
        // The list is updated before the insert, so if the insert throws, the score stays in
        // memory for this session only.
        updateScoreFile(optionSettings.getUsername(), score, songName, date);
    }

    public List<Score> getScoresWithSongName(String songName) {
        List<Score> tempScores = new ArrayList<>();
        // Any exception ends the read quietly. Rows read before it are still sorted and returned,
        // and if none were read an empty list comes back.
        try {
            // A case-insensitive substring match: a search for "rock" finds the song name "Artist
            // ~ Rock Song".
            ResultSet rs = connector.excecuteQuery(connection, "SELECT * FROM Scores WHERE LOWER(SongName) " +
                    "LIKE LOWER('%" + escape(songName) + "%');");
            while (rs.next()) {
                tempScores.add(new Score(rs.getString("SongName"),
                        rs.getString("Name"),
                        rs.getInt("Points"),
                        DateFormat.getDateTimeInstance().parse(rs.getString("GameDate"))));
            }
            rs.close();
        } catch (Exception ex) {
        }
        sort(tempScores);
        return tempScores;
    }

    private void loadScoreFile() {
        // Any exception stops loading, and rows added before it remain in the list.
        try {
            ResultSet rs = connector.excecuteQuery(connection, "SELECT * FROM Scores;");
            while (rs.next()) {
                this.scores.add(new Score(rs.getString("SongName"), rs.getString("Name"),
                        rs.getInt("Points"), DateFormat.getDateTimeInstance().parse(rs.getString("GameDate"))));
            }
            rs.close();
        } catch (Exception ex) {
        }
    }

    private void updateScoreFile(String name, int score, String songName, Date date) {
        try {
            // The date is written with the same default date-time format that the loading methods
            // use to parse it.
            this.connector.excecuteUpdate(connection,
                    "INSERT INTO Scores(Name,Points,SongName,GameDate) values('" + escape(name)
                            + "'," +
                            score + ", '" + escape(songName) + "', '" +
                            DateFormat.getDateTimeInstance().format(date) + "' )");
        } catch (Exception ex) {
        }
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private String escape(String value) {
        // String.valueOf turns null into the text "null" instead of throwing, and "O'Neil" becomes
        // "O''Neil".
        return String.valueOf(value).replace("'", "''");
    }

}
