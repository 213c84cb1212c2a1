/*
 * Reverses both the video and the audio of MyApplication's current video and writes the result as
 * .mp4 into reverseVideoFolder.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.content.Intent;

import com.talletor.slideshowmaker.MovieMaker.MyApplication;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

public class ReverseVideoSer extends FFmpegService {
    public ReverseVideoSer() {
        super("ReverseVideoSer", StoragePaths.reverseVideoFolder, ".mp4");
    }

    @Override
    String[] arguments(MyApplication app, Intent intent) {
        return new String[]{"-i", app.getVideoPath(), "-vf", "reverse", "-af", "areverse"};
    }
}
