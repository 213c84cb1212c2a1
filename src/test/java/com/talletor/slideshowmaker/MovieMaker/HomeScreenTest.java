package com.talletor.slideshowmaker.MovieMaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startShowsSixLabelledTilesAndAsksForPermissions() throws Exception {
        AppFirst home = AppHost.start().get();
        int[] tiles = {R.id.editor, R.id.videoaudio, R.id.videoeditor, R.id.reversevideo, R.id.videomerger, R.id.savedfiles};
        String[] labels = new String[6];
        for (int index = 0; index < 6; ++index) {
            labels[index] = ((TextView) home.findViewById(tiles[index]).findViewById(R.id.txteditor)).getText().toString();
        }
        assertArrayEquals(new String[]{"Music Video Maker", "Video to MP3", "Video Editor", "Reverse Video", "Video Merger", "Saved Files"}, labels);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(home.permissions, request.requestedPermissions);
    }

    @Test
    public void privacyMenuShowsThePolicy() throws Exception {
        AppFirst home = AppHost.start().get();
        shadowOf(home).getOptionsMenu().performIdentifierAction(R.id.privacy, 0);
        DisplayPData policy = Robolectric.buildActivity(DisplayPData.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView text = (TextView) ((ViewGroup) shadowOf(policy).getContentView()).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
    }
}
