// Stand-in for mobile-ffmpeg's Statistics (see FFmpeg): the time done, in ms.
package com.arthenica.mobileffmpeg;

public class Statistics {
    /**
     * Only the time is kept. The library's Statistics also carry frame number, size, bitrate and
     * speed.
     */
    private final long time;

    Statistics(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }
}
