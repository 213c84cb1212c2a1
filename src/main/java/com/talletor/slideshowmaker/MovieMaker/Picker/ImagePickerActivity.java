/*
 * Reuses Gallery's list and tap-order picking but queries images instead, and returns a content
 * URI for each picked row, built from its _id, in pick order under "image_uris".
 */
package com.talletor.slideshowmaker.MovieMaker.Picker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talletor.slideshowmaker.MovieMaker.multiple_media_picker.Gallery;

import java.util.ArrayList;

// The device's photos, picked as Gallery picks videos
public class ImagePickerActivity extends Gallery {

    public ImagePickerActivity() {
        // Set in the constructor so Gallery's onCreate queries images rather than videos.
        this.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected void returnPicked() {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int position : this.picked) {
            // Appending the MediaStore _id to the images URI gives a content URI for that row.
            imageUris.add(Uri.withAppendedPath(this.mediaUri, this.mediaIds.get(position)));
        }
        this.setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", imageUris));
        this.finish();
    }
}
