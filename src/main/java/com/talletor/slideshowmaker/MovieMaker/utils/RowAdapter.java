/*
 * Shows each label in list_row's name view and loads the matching image URI into its icon with
 * Universal Image Loader and AppFirst.imageOptions. labels and imageUris must have the same length
 * and order.
 */
package com.talletor.slideshowmaker.MovieMaker.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletor.slideshowmaker.MovieMaker.AppFirst;

import java.util.List;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

public class RowAdapter extends ArrayAdapter<String> {
    private final List<String> imageUris;

    public RowAdapter(Context context, List<String> labels, List<String> imageUris) {
        super(context, R.layout.list_row, R.id.name, labels);
        this.imageUris = imageUris;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and sets the label, and the icon request
        // then targets that reused view.
        View row = super.getView(position, convertView, parent);
        ImageLoader.getInstance().displayImage(this.imageUris.get(position), (ImageView) row.findViewById(R.id.icon), AppFirst.imageOptions);
        return row;
    }
}
