/*
 * Supplies the relative cache folder, creating it on first request, the config file name, and a
 * helper that swaps a file extension.
 */
package org.beltalix.shootingstars.helper;

import java.io.File;

public class PathHelper {

    private final static String CACHE_FOLDER = "cache/";
    public final static String CONFIG = "shootingstars.conf";

    public static String getCacheFolder() {

        File file = new File(CACHE_FOLDER);

        if (!file.exists()) {

            file.mkdirs();

        }

        return CACHE_FOLDER;

    }

    public static String replaceFileEnding(String path, String newEnding) {

        // E.g. "song.mp3" with "ogg" gives "song.ogg"; a path without a dot gives newEnding alone.
        return path.substring(0, path.lastIndexOf(".") + 1) + newEnding;
    }
}
