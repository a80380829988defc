/*
 * Options screen callbacks for saving the settings or cancelling the changes.
 */
package org.beltalix.shootingstars.gui.listener;

public interface OptionsListener {

    public void save();

    public void cancel();

}
