package com.norlaro.desicharades.utils.videorecoder;

/**
 * Formatting for the recording screen.
 */
public class Util {

    /**
     * Seconds as "mm:ss", for example 75 gives "01:15".
     */
    public static String formatDuration(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
