/*
 * Joins the videos in MyApplication's merge list end to end, after fitting each to 1280x720 at 25
 * fps so concat receives matching streams.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.content.Intent;

import com.talletor.slideshowmaker.MovieMaker.MyApplication;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import java.util.ArrayList;

public class VideoMerger extends FFmpegService {
    public VideoMerger() {
        super("VideoMerger", StoragePaths.mergedVideoFolder, ".mp4");
    }

    @Override
    String[] arguments(MyApplication app, Intent intent) {
        ArrayList<String> videos = app.getMergeVideoList();
        ArrayList<String> arguments = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder parts = new StringBuilder();
        for (int index = 0; index < videos.size(); ++index) {
            arguments.add("-i");
            arguments.add(videos.get(index));
            filter.append(fitFrame(index));
            // Pairs each fitted video with that input's audio; with a=1 every input needs an audio
            // stream.
            parts.append("[v").append(index).append("][").append(index).append(":a]");
        }
        // E.g. three inputs give "[v0][0:a][v1][1:a][v2][2:a]concat=n=3:v=1:a=1[v][a]".
        filter.append(parts).append("concat=n=").append(videos.size()).append(":v=1:a=1[v][a]");
        arguments.add("-filter_complex");
        arguments.add(filter.toString());
        arguments.add("-map");
        arguments.add("[v]");
        arguments.add("-map");
        arguments.add("[a]");
        return arguments.toArray(new String[0]);
    }
}
