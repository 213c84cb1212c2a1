package com.talletor.slideshowmaker.MovieMaker;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

// The start: Android (Robolectric) creates MyApplication and the launcher AppFirst from the manifest, with the
// vendor's server and the media store registered as the device would; prints what the home screen shows.
// Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppFirst home = AppHost.start().get();
        System.out.println("Action bar: " + home.getSupportActionBar().getTitle());
        for (int tile : new int[]{R.id.editor, R.id.videoaudio, R.id.videoeditor, R.id.reversevideo, R.id.videomerger, R.id.savedfiles}) {
            System.out.println("Tile: " + ((TextView) home.findViewById(tile).findViewById(R.id.txteditor)).getText());
        }
        if (home.findViewById(R.id.lineartopAd).getVisibility() == View.VISIBLE) {
            System.out.println("Top ad: " + ((TextView) home.findViewById(R.id.topadname)).getText());
        }
        System.out.println("Promoted apps: " + AppFirst.adAppNames);
    }
}
