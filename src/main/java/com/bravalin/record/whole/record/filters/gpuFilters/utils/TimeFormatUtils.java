/*
 * Formats a millisecond duration as a clock string and drops the sub-second part.
 */
package com.bravalin.record.whole.record.filters.gpuFilters.utils;

import java.util.Locale;

public class TimeFormatUtils {

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTimestamp(int millis) {
        int seconds = millis / 1000;
        if (seconds < 3600) {
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        // Hours appear from 3600 s on: 3725000 ms gives 3725 s, shown as 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
