/*
 * Collects every file from the StoragePaths folders, sorts them newest first, and lists each under
 * its folder name; tapping a row plays that file in the VideoView above the list. savedFiles and
 * the adapter's names share indices, so a row position selects the file directly.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SaveItems extends AppCompatActivity {
    ArrayList<File> savedFiles = new ArrayList<>();
    VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (File folder : StoragePaths.allFolders) {
            File[] files = folder.listFiles();
            // listFiles returns null for a missing or unreadable folder, and such folders are
            // skipped.
            if (files != null) {
                Collections.addAll(this.savedFiles, files);
            }
        }
        Collections.sort(this.savedFiles, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped so that larger lastModified times sort first.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File file : this.savedFiles) {
            // Each row reads as folder name, colon, file name, e.g. "Folder: trip.mp4".
            names.add(file.getParentFile().getName() + ": " + file.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        this.player = new VideoView(this);
        // The player takes a third of the screen height, e.g. 640 px on a 1920 px tall screen.
        root.addView(this.player, LinearLayout.LayoutParams.MATCH_PARENT, this.getResources().getDisplayMetrics().heightPixels / 3);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SaveItems.this.player.setVideoPath(SaveItems.this.savedFiles.get(position).getPath());
                SaveItems.this.player.start();
            }
        });
        root.addView(list);
        this.setContentView(root);
    }
}
