/*
 * A single callback for leaving the high-score screen and going back.
 */
package org.beltalix.shootingstars.gui.listener;

public interface HighscoreListener {

    public void back();

}
