/*
 * Holds one game result (song name, player name, point total and date) as a mutable, serializable
 * value with plain setters and getters.
 */
package org.beltalix.shootingstars.gui.model;

import java.io.Serializable;
import java.util.Date;

public class Score implements Serializable {

    private int score;
    private String playerName;
    private String songName;
    private Date date;

    /**
     * The argument order is song, player, score, date, which differs from the field order, so
     * callers must pass the song name first.
     */
    public Score(String songName, String playerName, int score, Date date) {

        this.songName = songName;
        this.score = score;
        this.playerName = playerName;
        this.date = date;

    }

    public void setSongName(String songName) {

        this.songName = songName;

    }

    public void setPlayerName(String playerName) {

        this.playerName = playerName;

    }

    public void setScore(int score) {

        this.score = score;

    }

    public void setDate(Date date) {

        this.date = date;

    }

    public String getPlayerName() {

        return this.playerName;

    }

    public String getSongName() {

        return this.songName;

    }

    public int getScore() {

        return this.score;

    }

    public Date getDate() {
        return date;
    }

}
