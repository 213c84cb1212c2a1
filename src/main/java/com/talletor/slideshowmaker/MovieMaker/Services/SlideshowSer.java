/*
 * Builds an FFmpeg command that turns each photo into a looped still clip, fits each clip to
 * 1280x720 with fitFrame, joins them in order, and maps an audio input when one is given. The
 * photos take input indices 0 to n-1, so the music file, added after them, is input n.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.content.Intent;

import com.talletor.slideshowmaker.MovieMaker.MyApplication;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import java.util.ArrayList;

public class SlideshowSer extends FFmpegService {
    /**
     * PhotoSelection uses the same constant to compute the expected length, so progress and output
     * stay in step.
     */
    public static final int SECONDS_PER_PHOTO = 3;

    public SlideshowSer() {
        super("SlideshowSer", StoragePaths.slideshowFolder, ".mp4");
    }

    @Override
    String[] arguments(MyApplication app, Intent intent) {
        ArrayList<String> photos = intent.getStringArrayListExtra("photos");
        String music = intent.getStringExtra("music");
        ArrayList<String> arguments = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder parts = new StringBuilder();
        for (int index = 0; index < photos.size(); ++index) {
            // "-loop 1" repeats the single image, and "-t" cuts it to SECONDS_PER_PHOTO seconds.
            arguments.add("-loop");
            arguments.add("1");
            arguments.add("-t");
            arguments.add(String.valueOf(SECONDS_PER_PHOTO));
            arguments.add("-i");
            arguments.add(photos.get(index));
            filter.append(fitFrame(index));
            parts.append("[v").append(index).append("]");
        }
        if (music != null) {
            arguments.add("-i");
            arguments.add(music);
        }
        // E.g. two photos give "[v0][v1]concat=n=2:v=1:a=0[v]" after both fitFrame chains.
        filter.append(parts).append("concat=n=").append(photos.size()).append(":v=1:a=0[v]");
        arguments.add("-filter_complex");
        arguments.add(filter.toString());
        arguments.add("-map");
        arguments.add("[v]");
        if (music != null) {
            arguments.add("-map");
            // The music is the input right after the last photo, e.g. "3:a" with three photos.
            arguments.add(photos.size() + ":a");
            arguments.add("-t");
            // Trims the output to the slide length, e.g. 4 photos give 12 seconds, so a longer
            // track does not extend the video.
            arguments.add(String.valueOf(photos.size() * SECONDS_PER_PHOTO));
        }
        return arguments.toArray(new String[0]);
    }
}
