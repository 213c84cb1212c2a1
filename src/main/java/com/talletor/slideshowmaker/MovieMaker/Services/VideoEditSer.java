/*
 * Cuts MyApplication's current video to the range in the intent and changes its speed, filtering
 * video and audio apart.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.content.Intent;

import com.talletor.slideshowmaker.MovieMaker.MyApplication;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

// The part from "start" to "end" (ms), played at "speed"
public class VideoEditSer extends FFmpegService {
    public VideoEditSer() {
        super("VideoEditSer", StoragePaths.editedVideoFolder, ".mp4");
    }

    @Override
    String[] arguments(MyApplication app, Intent intent) {
        int start = intent.getIntExtra("start", 0);
        float speed = intent.getFloatExtra("speed", 1.0F);
        // E.g. start 2000 and end 5000 give "-ss 2.0 -t 3.0"; speed 2.0 gives setpts=PTS/2.0 and
        // atempo=2.0, halving playback time.
        return new String[]{"-ss", String.valueOf(start / 1000.0), "-t", String.valueOf((intent.getIntExtra("end", 0) - start) / 1000.0),
                "-i", app.getVideoPath(), "-filter:v", "setpts=PTS/" + speed, "-filter:a", "atempo=" + speed};
    }
}
