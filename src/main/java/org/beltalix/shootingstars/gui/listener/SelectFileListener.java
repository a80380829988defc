/*
 * File selection callbacks for picking a local file, opening the download screen, or cancelling.
 */
package org.beltalix.shootingstars.gui.listener;

public interface SelectFileListener {

    public void selectFile();

    public void downloadYT();

    public void cancel();

}
