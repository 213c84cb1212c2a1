package com.talletor.slideshowmaker.MovieMaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.sun.net.httpserver.HttpServer;
import com.talletor.slideshowmaker.MovieMaker.Services.FFmpegService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import vendor.VendorServer;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

// Android's and the device's part, for the tests and the start example: the vendor's server and the media store
// registered as the host would, AppFirst started from the manifest, media made with ffmpeg, the started service run
class AppHost {
    static HttpServer vendorServer;

    static ActivityController<AppFirst> start() throws IOException {
        if (vendorServer == null) {
            vendorServer = VendorServer.start(new File("stubs/vendor"), 0);
        }
        String server = "http://127.0.0.1:" + vendorServer.getAddress().getPort() + "/";
        AppFirst.productsUrl = server + "get_all_products.php";
        AppFirst.imageBaseUrl = server + "image/";
        AppFirst.mainAds.clear();
        AppFirst.otherAds.clear();
        AppFirst.adNames.clear();
        AppFirst.adAppNames.clear();
        AppFirst.adUrls.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AppFirst> controller = Robolectric.buildActivity(AppFirst.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    // A clip on the device's storage: test picture and tone, of the size and seconds given; the player knows its length
    static File clip(String name, String size, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest", file.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(null, Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    static double seconds(File media) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", media.getPath()));
    }

    // The media store's content:// URI of a file, as the device's picker returns it
    static Uri pick(Context context, Uri collection, File file) {
        Cursor cursor = context.getContentResolver().query(collection, null, null, null, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(1).equals(file.getPath())) {
                return Uri.withAppendedPath(collection, cursor.getString(0));
            }
        }
        throw new AssertionError(file + " not in the media store");
    }

    // Runs the service that the activity started, as Android would, then shows the progress screen it opened
    static ActivityController<ProgressActivity> runJob(Activity activity) throws Exception {
        Intent service = shadowOf(activity).getNextStartedService();
        ((FFmpegService) Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                .asSubclass(IntentService.class), service).create().get()).onHandleIntent(service);
        ActivityController<ProgressActivity> progress = Robolectric.buildActivity(ProgressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        return progress;
    }
}
