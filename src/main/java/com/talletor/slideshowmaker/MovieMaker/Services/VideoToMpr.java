/*
 * Extracts the audio of MyApplication's current video into audioFolder as MP3: "-vn" drops the
 * video and libmp3lame encodes the sound.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.content.Intent;

import com.talletor.slideshowmaker.MovieMaker.MyApplication;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

public class VideoToMpr extends FFmpegService {
    public VideoToMpr() {
        super("VideoToMpr", StoragePaths.audioFolder, ".mp3");
    }

    @Override
    String[] arguments(MyApplication app, Intent intent) {
        return new String[]{"-i", app.getVideoPath(), "-vn", "-c:a", "libmp3lame"};
    }
}
