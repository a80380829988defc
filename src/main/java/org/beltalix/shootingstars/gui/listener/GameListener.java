/*
 * Callbacks for starting a game, resuming one, or cancelling the current track.
 */
package org.beltalix.shootingstars.gui.listener;

public interface GameListener {

    public void start();

    public void resume();

    public void cancelTrack();

}
