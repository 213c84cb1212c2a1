/*
 * Gives the tests the Android and device side they need. start must run first: it starts the local
 * vendor server, points AppFirst at it, registers the media provider for the "media" authority,
 * makes AsyncTasks run inline, and builds the home screen. media and clip then write real files
 * with the machine's ffmpeg, pick finds them through that provider, pickAndName and nameInDialog
 * drive the naming steps, and runJob runs the FFmpegService job that a screen started.
 */
package com.talletor.slideshowmaker.MovieMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.sun.net.httpserver.HttpServer;
import com.talletor.slideshowmaker.MovieMaker.Services.FFmpegService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import vendor.VendorServer;
import videoeditor.slowmotion.videotool.videoeditorallinone.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

// Android's and the device's part for the tests and the start: the stand-ins registered, media made, services run
class AppHost {
    /**
     * This is static and set only once, so every start in the same JVM reuses one server. Port 0
     * lets the system pick a free port, which is read back when the URLs are built.
     */
    static HttpServer vendorServer;

    static AppFirst start() throws IOException {
        if (vendorServer == null) {
            vendorServer = VendorServer.start(new File("stubs/vendor"), 0);
        }
        String server = "http://127.0.0.1:" + vendorServer.getAddress().getPort() + "/";
        // These are static fields on AppFirst, so they must be set before the activity is built or
        // its fetch goes elsewhere.
        AppFirst.productsUrl = server + "get_all_products.php";
        AppFirst.imageBaseUrl = server + "image/";
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Background work then runs on the calling thread, so AppFirst's fetch ends inside setup.
        // Its posted result still waits on the main looper until the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppFirst home = Robolectric.buildActivity(AppFirst.class).setup().get();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * stderr is merged into stdout so that a failing command's text becomes the assertion message.
     * ISO-8859-1 maps each byte to one char, so raw output survives: a gray pixel byte of 230
     * reads back as charAt(0) == 230. The output is read fully before waitFor, so a full pipe
     * cannot block the process.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    // Media made by ffmpeg on the device's storage
    static File media(String path, String... arguments) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The caller's arguments go in at index 4, before the output path, because ffmpeg takes
        // the output last. For example, media("DCIM/photo.png", "-f", "lavfi", "-i", "testsrc",
        // "-frames:v", "1") runs ffmpeg -v error -y -f lavfi -i testsrc -frames:v 1
        // <storage>/DCIM/photo.png. -y overwrites a file left by an earlier run.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", file.getPath()));
        command.addAll(4, Arrays.asList(arguments));
        run(command.toArray(new String[0]));
        return file;
    }

    // A clip of a lavfi picture and a tone; the device's player knows its length
    static File clip(String name, String picture, int seconds) throws Exception {
        // The sine input never ends, so -t sets the clip's length: a seconds value of 2 gives a 2
        // s file.
        File file = media("DCIM/" + name, "-f", "lavfi", "-i", picture, "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p");
        // ShadowMediaPlayer reports a duration only for a registered data source. The key is the
        // file path as a Uri, and the duration is in ms, so 2 s becomes 2000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(null, Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    // Taps a tile, answers its picker, then names the file where the name dialog opened
    static void pickAndName(AppFirst home, int tile, Intent result, String name) {
        // Older started activities are cleared so that the next one read is the picker this tap
        // opens.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(tile).performClick();
        // -1 is RESULT_OK, so the screen takes the answer as a successful pick.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), -1, result);
        home.fileNameInput.setText(name);
        home.saveButton.performClick();
    }

    static void nameInDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.savefile)).setText(name);
        dialog.findViewById(R.id.save).performClick();
    }

    /**
     * ffprobe prints the bare duration in seconds, such as 2.000000.
     */
    static double seconds(File media) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", media.getPath()));
    }

    // The device's picker's answer for the file
    static Intent pick(Context context, File file) {
        // The extension picks the collection: .mp4 gives video, .png gives images, and anything
        // else gives audio.
        String type = file.getName().endsWith(".mp4") ? "video" : file.getName().endsWith(".png") ? "images" : "audio";
        Uri collection = Uri.parse("content://media/external/" + type + "/media");
        Cursor cursor = context.getContentResolver().query(collection, null, null, null, null);
        Uri found = null;
        // Column 0 is _id and column 1 is _data, the file path. Every row is scanned, and the last
        // match wins.
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals(file.getPath())) {
                found = Uri.withAppendedPath(collection, cursor.getString(0));
            }
        }
        cursor.close();
        assertNotNull(file + " not in the media store", found);
        return new Intent().setData(found);
    }

    static String[] tileLabels(AppFirst home) {
        int[] tiles = {R.id.editor, R.id.videoaudio, R.id.videoeditor, R.id.reversevideo, R.id.videomerger, R.id.savedfiles};
        String[] labels = new String[6];
        for (int index = 0; index < 6; ++index) {
            labels[index] = ((TextView) home.findViewById(tiles[index]).findViewById(R.id.txteditor)).getText().toString();
        }
        return labels;
    }

    // Runs the service the activity started, then the progress screen it opened
    static ProgressActivity runJob(Activity activity) throws Exception {
        // The service is built from the class named in the started intent. onHandleIntent is
        // called directly on the test thread, so the whole job has finished before the progress
        // screen is built.
        Intent service = shadowOf(activity).getNextStartedService();
        ((FFmpegService) Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                .asSubclass(IntentService.class), service).create().get()).onHandleIntent(service);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return progress;
    }
}
