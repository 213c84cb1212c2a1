/*
 * Runs each media tool end to end. A test writes real media with ffmpeg under the device's
 * storage, picks it through the media store, names the output, and has AppHost.runJob run the
 * FFmpegService job, whose FFmpeg calls the machine's ffmpeg. ffprobe then checks the written file
 * in its StoragePaths folder, with durations allowed 0.2 s of error. jobsKeepTheirChecks and
 * failedRunSaysItFailed check the toasts and the failure text instead.
 */
package com.talletor.slideshowmaker.MovieMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talletor.slideshowmaker.MovieMaker.AppHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.slideshowmaker.MovieMaker.Picker.ImagePickerActivity;
import com.talletor.slideshowmaker.MovieMaker.Services.FFmpegService;
import com.talletor.slideshowmaker.MovieMaker.multiple_media_picker.Gallery;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    // The screen's view at the index given, counted from the end when negative
    private static View child(Activity activity, int index) {
        ViewGroup screen = (ViewGroup) shadowOf(activity).getContentView();
        // A negative index counts back from the end: with four children, -1 gives index 3.
        return screen.getChildAt(index < 0 ? screen.getChildCount() + index : index);
    }

    private static ListView list(Activity activity) {
        // A screen's list is its last child.
        return (ListView) child(activity, -1);
    }

    @Test
    public void videoToMp3WritesTheSoundTrackThenSavedFilesPlaysItFirst() throws Exception {
        AppFirst home = start();
        File clip = clip("clip.mp4", "testsrc", 2);
        pickAndName(home, R.id.videoaudio, pick(home, clip), "sound");
        ProgressActivity progress = runJob(home);
        File sound = new File(StoragePaths.audioFolder, "sound.mp3");
        assertEquals(2.0, seconds(sound), 0.2);
        // percent is static, so it holds the value from the last job. Above 95 means progress
        // reached almost the end of the 2 s clip.
        assertTrue(FFmpegService.percent > 95);
        // SaveItems is built from the intent that the progress screen started after a successful
        // job.
        SaveItems saved = Robolectric.buildActivity(SaveItems.class, shadowOf(progress).getNextStartedActivity()).setup().get();
        shadowOf(list(saved)).performItemClick(0);
        // Row 0 is expected to be the file just made, and tapping it loads that path into the
        // player.
        assertEquals(sound.getPath(), shadowOf(saved.player).getVideoPath());
    }

    @Test
    public void reverseVideoWritesTheClipReversed() throws Exception {
        AppFirst home = start();
        // Two 1 s colour sources are joined, black then white, and -t 2 keeps the whole 2 s.
        File clip = clip("clip.mp4", "color=black:s=320x240:d=1[a];color=white:s=320x240:d=1[b];[a][b]concat", 2);
        pickAndName(home, R.id.reversevideo, pick(home, clip), "reversed");
        runJob(home);
        File reversed = new File(StoragePaths.reverseVideoFolder, "reversed.mp4");
        assertEquals(2.0, seconds(reversed), 0.2);
        // The clip goes from black to white: reversed, it starts white
        assertTrue(run("ffmpeg", "-v", "error", "-i", reversed.getPath(), "-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-").charAt(0) > 200);
    }

    @Test
    public void videoMergerJoinsThePickedClipsInOrder() throws Exception {
        AppFirst home = start();
        clip("first.mp4", "testsrc", 2);
        // The second clip is 1 s at 160x120, while testsrc defaults to 320x240, so the merge must
        // join clips of different sizes. The expected total is 2 + 1 = 3 s.
        clip("second.mp4", "testsrc=size=160x120", 1);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.videomerger).performClick();
        Intent pickVideos = shadowOf(home).getNextStartedActivity();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, pickVideos).setup().get();
        assertEquals("Select media", gallery.getTitle().toString());
        // Rows 1 then 0 are tapped, and the result must list second.mp4 first.
        shadowOf(list(gallery)).performItemClick(1);
        shadowOf(list(gallery)).performItemClick(0);
        // Child 0 is the control that returns the selection.
        child(gallery, 0).performClick();
        assertTrue(shadowOf(gallery).getResultIntent().getStringArrayListExtra("result").get(0).endsWith("second.mp4"));
        // The gallery's result goes back in as the answer to the merger tile's own picker.
        pickAndName(home, R.id.videomerger, shadowOf(gallery).getResultIntent(), "merged");
        runJob(home);
        assertEquals(3.0, seconds(new File(StoragePaths.mergedVideoFolder, "merged.mp4")), 0.2);
    }

    @Test
    public void jobsKeepTheirChecks() throws Exception {
        AppFirst home = start();
        File clip = clip("clip.mp4", "testsrc", 2);
        StoragePaths.audioFolder.mkdirs();
        // An output with the same name already exists, so saving must stop with the app's toast
        // text, spelled as the app shows it.
        new File(StoragePaths.audioFolder, "taken.mp3").createNewFile();
        pickAndName(home, R.id.videoaudio, pick(home, clip), "taken");
        assertEquals("File All Ready Exist", ShadowToast.getTextOfLatestToast());
        home.fileNameInput.setText("");
        home.saveButton.performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may start the service.
        assertNull(shadowOf(home).getNextStartedService());
        // A one-path result extra is enough to be refused, so no gallery is needed here.
        pickAndName(home, R.id.videomerger, new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(clip.getPath()))), "one");
        assertEquals("Please Select Minimume Two Video", ShadowToast.getTextOfLatestToast());
        File photo = media("DCIM/photo.png", "-f", "lavfi", "-i", "testsrc", "-frames:v", "1");
        pickAndName(home, R.id.videoeditor, pick(home, photo), "");
        // A picture given to the video editor must not open the editor screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedRunSaysItFailed() throws Exception {
        AppFirst home = start();
        File clip = clip("clip.mp4", "testsrc", 1);
        pickAndName(home, R.id.reversevideo, pick(home, clip), "broken");
        // The input is deleted after naming but before the job runs, so ffmpeg exits non-zero and
        // the progress screen must show Failed and open nothing more.
        clip.delete();
        ProgressActivity progress = runJob(home);
        assertTrue(((TextView) shadowOf(progress).getContentView()).getText().toString().startsWith("Failed"));
        assertNull(shadowOf(progress).getNextStartedActivity());
    }

    @Test
    public void musicVideoShowsEachPhotoWithTheMusicCutToItsLength() throws Exception {
        // The read permission is granted so the image picker can list the pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        for (String size : new String[]{"640x480", "320x480", "1920x1080"}) {
            media("DCIM/" + size + ".png", "-f", "lavfi", "-i", "testsrc=size=" + size, "-frames:v", "1");
        }
        // The 20 s tone is longer than the video, so with music the sound must be cut to the
        // video's length.
        File music = media("Music/song.mp3", "-f", "lavfi", "-i", "sine=duration=20");
        for (String name : new String[]{"silent", "withmusic"}) {
            AppFirst home = start();
            home.findViewById(R.id.editor).performClick();
            Intent pickPhotos = shadowOf(home).getNextStartedActivity();
            ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickPhotos).setup().get();
            // Three photos are chosen, tapped in the order 2, 0, 1.
            for (int position : new int[]{2, 0, 1}) {
                shadowOf(list(picker)).performItemClick(position);
            }
            child(picker, 0).performClick();
            // The picker's result is fed back to home as RESULT_OK, which opens PhotoSelection.
            shadowOf(home).receiveResult(pickPhotos, -1, shadowOf(picker).getResultIntent());
            PhotoSelection selection = Robolectric.buildActivity(PhotoSelection.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(3, list(selection).getCount());
            if (name.equals("withmusic")) {
                selection.musicButton.performClick();
                shadowOf(selection).receiveResult(shadowOf(selection).getNextStartedActivity(), -1, pick(selection, music));
            }
            // Child 1 is the control that starts making the video and opens the name dialog.
            child(selection, 1).performClick();
            nameInDialog(name);
            runJob(selection);
            File video = new File(StoragePaths.slideshowFolder, name + ".mp4");
            // The test expects 9 s for three photos, which is 3 s for each.
            assertEquals(9.0, seconds(video), 0.2);
            // An audio stream must be present only when music was picked.
            assertEquals(name.equals("withmusic"), run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", video.getPath()).contains("audio"));
        }
    }

    @Test
    public void videoEditorSlowsThePartChosen() throws Exception {
        AppFirst home = start();
        File clip = clip("clip.mp4", "testsrc", 4);
        pickAndName(home, R.id.videoeditor, pick(home, clip), "");
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The two bars set the part from 1000 to 3000, and the test expects the saved video to
        // stay 4 s long, as long as the clip.
        editor.startBar.setProgress(1000);
        editor.endBar.setProgress(3000);
        editor.speedGroup.check(R.id.slow);
        editor.findViewById(R.id.save).performClick();
        nameInDialog("slow");
        runJob(editor);
        assertEquals(4.0, seconds(new File(StoragePaths.editedVideoFolder, "slow.mp4")), 0.2);
    }
}
