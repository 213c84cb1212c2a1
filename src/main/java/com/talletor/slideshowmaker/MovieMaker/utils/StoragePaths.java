/*
 * Sets where each tool writes its output: one folder per tool under a single app folder on
 * external storage. allFolders holds the five tool folders but not appFolder itself.
 */
package com.talletor.slideshowmaker.MovieMaker.utils;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * These paths are fixed when the class first loads, so a later change to the storage directory
     * does not move them.
     */
    public static final File appFolder = new File(Environment.getExternalStorageDirectory(), "VideoEditorAllInOne");
    public static final File audioFolder = new File(appFolder, "Video to MP3");
    public static final File reverseVideoFolder = new File(appFolder, "Reverse Video");
    public static final File mergedVideoFolder = new File(appFolder, "Video Merger");
    public static final File slideshowFolder = new File(appFolder, "Music Video");
    public static final File editedVideoFolder = new File(appFolder, "Video Editor");
    public static final File[] allFolders = {audioFolder, reverseVideoFolder, mergedVideoFolder, slideshowFolder, editedVideoFolder};
}
