/*
 * Shared string keys for attached user data, so every writer and reader uses the same spelling.
 */
package org.beltalix.shootingstars.helper;

public class UserDataKeys {

    public static final String HITTED = "isHitted";
    public static final String SHOOTING = "isShooting";
    public static final String RUNNING = "isRunning";
    public static final String POINTS = "points";
    public static final String SIZE = "size";
}
