package com.zenlerix.musicplayerapp.phonemidea;

/**
 * Small formatting helpers for the song rows.
 */
public class MYPlayerUtility {

    /**
     * Formats a length in seconds as "m:ss", e.g. 65 gives "1:05" and 3725 gives "62:05".
     * A negative length reads as 0.
     */
    public static String getAudioDuration(long seconds) {
        // Without the clamp, -5 would format as "0:0-5", because % keeps the sign.
        if (seconds < 0) {
            seconds = 0;
        }
        long minutes = seconds / 60;
        long rest = seconds % 60;
        return minutes + ":" + (rest < 10 ? "0" : "") + rest;
    }
}
