/*
 * Downloads a video from a URL into a folder with the vget library, asking first for 720p quality.
 * If that attempt fails after the video info was built, it clears the quality request and retries
 * once. It remembers the saved file and title of the last successful download for its getters.
 */
package org.beltalix.shootingstars.data;

import com.github.axet.vget.VGet;
import com.github.axet.vget.info.VideoInfo;

import java.io.File;
import java.net.URL;

public class YTDownloader {
    private File lastTarget;
    private String lastTitle;

    public boolean download(String source, String targetFolder) {
        System.out.println("downloading " + source);
        boolean first = true;
        boolean process = true;
        VideoInfo info = null;
        // The loop runs at most twice: the first attempt at 720p and one retry with no quality
        // preference.
        while(process) {
            try {
                if(first) {
                    info = new VideoInfo(new URL(source));
                    info.setUserQuality(VideoInfo.VideoQuality.p720);
                    info.setVideoQuality(VideoInfo.VideoQuality.p720);
                }
                VGet v = new VGet(info, new File(targetFolder));
                v.download();

                lastTarget = v.getTarget();
                lastTitle = v.getVideo().getTitle();
                System.out.println("success!");
                return true;
            } catch(Exception e) {
               // info stays null when the URL itself is invalid, so retrying would not help and
               // the loop ends.
               if(first && info != null) {
                    System.out.println("failed... retry with other quality");
                    info.setUserQuality(null);
                    info.setVideoQuality(null);
                    first = false;
               } else {
                  process = false;
                  e.printStackTrace();
               }
            }
        }
        return false;
    }

    /**
     * Null until a download succeeds; a later failure leaves the previous success's values in
     * place.
     */
    public File getLastTarget() {
        return lastTarget;
    }

    public String getLastTitle() {
        return lastTitle;
    }
}
