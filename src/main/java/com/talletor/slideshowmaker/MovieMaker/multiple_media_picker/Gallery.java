/*
 * Queries mediaUri for each row's _id and file path, shows them with thumbnails, and keeps picked
 * as row positions in tap order. mediaIds, mediaPaths and labels share indices with the list rows.
 * Subclasses change mediaUri in their constructor, which runs before the query in onCreate, and
 * override returnPicked to return another form.
 */
package com.talletor.slideshowmaker.MovieMaker.multiple_media_picker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talletor.slideshowmaker.MovieMaker.utils.RowAdapter;

import java.io.File;
import java.util.ArrayList;

// The device's videos; taps pick several in order, Done returns their paths
public class Gallery extends AppCompatActivity {
    protected Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    protected ArrayList<String> mediaIds = new ArrayList<>();
    protected ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Holds row positions, not ids, in the order they were tapped.
     */
    protected ArrayList<Integer> picked = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    RowAdapter adapter;

    protected void returnPicked() {
        ArrayList<String> result = new ArrayList<>();
        for (int position : this.picked) {
            result.add(this.mediaPaths.get(position));
        }
        this.setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller may pass an optional "title" extra.
        if (this.getIntent().getStringExtra("title") != null) {
            this.setTitle(this.getIntent().getStringExtra("title"));
        }
        ArrayList<String> thumbnails = new ArrayList<>();
        Cursor cursor = this.getContentResolver().query(this.mediaUri, new String[]{"_id", "_data"}, null, null, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            this.mediaIds.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            this.mediaPaths.add(path);
            this.labels.add(new File(path).getName());
            thumbnails.add("file://" + path);
        }
        cursor.close();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gallery.this.returnPicked();
            }
        });
        root.addView(done);
        ListView list = new ListView(this);
        this.adapter = new RowAdapter(this, this.labels, thumbnails);
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Integer cast selects remove(Object), which removes the value instead of the
                // element at that index; tapping a picked row unpicks it, otherwise it is
                // appended.
                if (!Gallery.this.picked.remove((Integer) position)) {
                    Gallery.this.picked.add(position);
                }
                for (int index = 0; index < Gallery.this.labels.size(); ++index) {
                    // indexOf gives -1 for unpicked rows, so order 0 means no number; e.g. taps on
                    // rows 4 then 1 label row 4 "1." and row 1 "2.".
                    int order = Gallery.this.picked.indexOf(index) + 1;
                    String name = new File(Gallery.this.mediaPaths.get(index)).getName();
                    // Rebuilt from the path every time, so old numbers never pile up.
                    Gallery.this.labels.set(index, order > 0 ? order + ". " + name : name);
                }
                Gallery.this.adapter.notifyDataSetChanged();
            }
        });
        root.addView(list);
        this.setContentView(root);
    }
}
