/*
 * Callbacks for starting a load or cancelling it from a GUI screen.
 */
package org.beltalix.shootingstars.gui.listener;

public interface FileMetaInfoListener {

    public void startLoading();

    public void cancel();

}
