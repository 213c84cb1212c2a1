/*
 * Starts the app the same way the tests do, through AppHost.start, then prints the six tile
 * labels, the top ad's name, and the names of the promoted apps. The top ad's name is printed only
 * when its bar is visible.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

// The start: Robolectric creates MyApplication and AppFirst from the manifest; prints what the home screen shows.
// Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppFirst home = AppHost.start();
        for (String label : AppHost.tileLabels(home)) {
            System.out.println("Tile: " + label);
        }
        if (home.findViewById(R.id.lineartopAd).getVisibility() == View.VISIBLE) {
            System.out.println("Top ad: " + ((TextView) home.findViewById(R.id.topadname)).getText());
        }
        System.out.println("Promoted apps: " + AppFirst.adAppNames);
    }
}
