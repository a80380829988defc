/*
 * Main menu callbacks for choosing a file, opening the high-score and options screens, and
 * exiting.
 */
package org.beltalix.shootingstars.gui.listener;

public interface MenuListener {

    public void selectFile();

    public void openHighscore();

    public void openOptions();

    public void exitGame();

}
