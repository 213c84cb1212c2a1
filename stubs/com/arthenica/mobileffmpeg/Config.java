// Stand-in for mobile-ffmpeg's Config (see FFmpeg).
package com.arthenica.mobileffmpeg;

/**
 * Only stores the callback, whereas the real mobile-ffmpeg library invokes it during FFmpeg runs.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    static StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
