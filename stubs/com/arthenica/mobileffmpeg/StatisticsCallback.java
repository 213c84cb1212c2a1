// Stand-in for mobile-ffmpeg's StatisticsCallback (see FFmpeg).
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
