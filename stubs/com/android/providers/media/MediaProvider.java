// Stand-in for the device's media store (authority "media"): the _id and _data of the videos, images and audio
// under external storage. Tests and the start example register it as the device does.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String[][] TYPES = {{"video", ".mp4.3gp.mkv.webm.mov."}, {"images", ".jpg.jpeg.png.webp.bmp."},
            {"audio", ".mp3.m4a.aac.wav.ogg."}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (String[] type : TYPES) {
            if (type[0].equals(segments.get(1))) {
                this.addFiles(cursor, Environment.getExternalStorageDirectory(), type[1], segments.size() > 3 ? segments.get(3) : null);
            }
        }
        return cursor;
    }

    private void addFiles(MatrixCursor cursor, File folder, String extensions, String wantedId) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            long id = file.getPath().hashCode() & 0x7fffffffL;
            if (file.isDirectory()) {
                this.addFiles(cursor, file, extensions, wantedId);
            } else if (name.contains(".") && extensions.contains(name.substring(name.lastIndexOf('.')).toLowerCase() + ".")
                    && (wantedId == null || wantedId.equals(String.valueOf(id)))) {
                cursor.addRow(new Object[]{id, file.getPath()});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This stores nothing and returns null, where the device's store adds a row and returns
        // its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
