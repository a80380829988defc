/*
 * Receives the link typed in the download screen, or a cancel request.
 */
package org.beltalix.shootingstars.gui.listener;

public interface YTDownloadListener {

    public void downloadYTVideo(String path);

    public void cancel();

}
