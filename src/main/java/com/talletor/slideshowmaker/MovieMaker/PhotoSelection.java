/*
 * Turns the picked MediaItems into file paths, lists them with numbers and thumbnails, and lets
 * the user pick one audio track before making a slideshow. Make Video stores the expected length
 * in MyApplication, packs the photo paths and the music path into an intent for SlideshowSer, and
 * passes it to ProgressActivity.askName, which starts the service only after a free file name is
 * entered. The music path stays null when no track was chosen, and SlideshowSer then builds a
 * silent video.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletor.slideshowmaker.MovieMaker.Services.SlideshowSer;
import com.talletor.slideshowmaker.MovieMaker.model.MediaItem;
import com.talletor.slideshowmaker.MovieMaker.utils.RowAdapter;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelection extends AppCompatActivity {
    ArrayList<String> photoPaths = new ArrayList<>();
    String musicPath;
    Button musicButton;

    private String pathOf(Uri uri) {
        // Reads the "_data" column for a content URI to get a file path; returns null when the
        // query yields no row.
        Cursor cursor = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        cursor.close();
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> thumbnails = new ArrayList<>();
        for (MediaItem item : MyApplication.mediaItems) {
            String path = this.pathOf(Uri.parse(item.uri));
            // Paths are kept in selection order, which is the order SlideshowSer concatenates
            // them.
            this.photoPaths.add(path);
            // The number is the list size after adding, so the first photo reads "1. name", the
            // second "2. name".
            labels.add(this.photoPaths.size() + ". " + new File(path).getName());
            thumbnails.add("file://" + path);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        this.musicButton = new Button(this);
        this.musicButton.setText("Add Music");
        this.musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 ties this audio picker to the check in onActivityResult.
                PhotoSelection.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        root.addView(this.musicButton);
        Button makeButton = new Button(this);
        makeButton.setText("Make Video");
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration in ms, e.g. 4 photos × 3 s × 1000 = 12000, which FFmpegService uses as
                // the denominator for the progress percent.
                MyApplication.getInstance().setVideoDuration(PhotoSelection.this.photoPaths.size() * SlideshowSer.SECONDS_PER_PHOTO * 1000);
                Intent serviceIntent = new Intent(PhotoSelection.this, SlideshowSer.class);
                serviceIntent.putStringArrayListExtra("photos", PhotoSelection.this.photoPaths);
                serviceIntent.putExtra("music", PhotoSelection.this.musicPath);
                ProgressActivity.askName(PhotoSelection.this, StoragePaths.slideshowFolder, serviceIntent);
            }
        });
        root.addView(makeButton);
        ListView list = new ListView(this);
        list.setAdapter(new RowAdapter(this, labels, thumbnails));
        root.addView(list);
        this.setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so an earlier music choice stays in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.musicPath = this.pathOf(data.getData());
            this.musicButton.setText("Music: " + new File(this.musicPath).getName());
        }
    }
}
