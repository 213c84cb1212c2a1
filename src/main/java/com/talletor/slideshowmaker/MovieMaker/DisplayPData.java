/*
 * Shows the privacy policy string resource as plain text inside a ScrollView built in code, so no
 * layout file is needed and long text can scroll; the 32-pixel padding keeps the text off the
 * screen edges.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

public class DisplayPData extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(policy);
        this.setContentView(scroll);
    }
}
