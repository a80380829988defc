/*
 * Computes the MD5 digest of a file's contents as a lowercase hex string, reading through a stream
 * that is closed once hashing ends or fails.
 */
package org.beltalix.shootingstars.helper;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class ChecksumHelper {

    public static String createMD5(String path) throws Exception {

        try (FileInputStream stream = new FileInputStream(new File(path))) {
            return DigestUtils.md5Hex(stream);
        }

    }
    
}
