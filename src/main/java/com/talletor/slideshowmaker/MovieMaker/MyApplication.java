/*
 * Holds state shared across screens for the life of the process: the media items picked for a
 * slideshow, the current video path, the expected output length that FFmpegService uses for its
 * percent, and the list of videos to merge. onCreate stores the instance so activities and
 * services can reach the non-static fields through getInstance.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.app.Application;

import com.talletor.slideshowmaker.MovieMaker.model.MediaItem;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public static ArrayList<String> imagePaths = new ArrayList<>();
    private String videoPath;
    /**
     * Expected output length in milliseconds; FFmpegService divides encoded time by it to get the
     * percent.
     */
    private int videoDuration;
    private ArrayList<String> mergeVideoList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public ArrayList<String> getMergeVideoList() {
        return this.mergeVideoList;
    }

    public void setMergeVideoList(ArrayList<String> mergeVideoList) {
        this.mergeVideoList = mergeVideoList;
    }

    public void addMediaItem(MediaItem mediaItem) {
        mediaItems.add(mediaItem);
    }
}
