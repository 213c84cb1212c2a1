/*
 * Runs one FFmpeg command per intent on IntentService's worker thread, with subclasses supplying
 * only the input and filter arguments. The base puts "-y" first and the output path last, and
 * publishes progress through static volatile fields that ProgressActivity reads. The percent comes
 * from FFmpeg's statistics time against MyApplication's video duration, so callers must set that
 * duration before starting the service.
 */
package com.talletor.slideshowmaker.MovieMaker.Services;

import android.app.IntentService;
import android.content.Intent;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.talletor.slideshowmaker.MovieMaker.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Every FFmpeg job: writes <name><extension> in the service's folder; keeps its state and percent for ProgressActivity
public abstract class FFmpegService extends IntentService {
    public static final int RUNNING = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;
    /**
     * Static so the activity can read them without binding to the service; volatile so writes from
     * the worker and callback threads are seen by the UI thread.
     */
    public static volatile int state;
    public static volatile int percent;
    public static volatile String outputPath;
    private final File folder;
    private final String extension;

    FFmpegService(String name, File folder, String extension) {
        super(name);
        this.folder = folder;
        this.extension = extension;
    }

    abstract String[] arguments(MyApplication app, Intent intent);

    // Inputs of any size fitted to one frame size
    static String fitFrame(int input) {
        // Scales down to fit 1280x720 keeping the aspect ratio, then pads to center, e.g. 640x480
        // becomes 960x720 with 160 px bars on each side; the output label [vN] matches input index
        // N.
        return "[" + input + ":v]scale=1280:720:force_original_aspect_ratio=decrease,pad=1280:720:(ow-iw)/2:(oh-ih)/2,"
                + "setsar=1,fps=25,format=yuv420p[v" + input + "];";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on the main thread as each intent arrives, before its queued work runs.
        state = RUNNING;
        percent = 0;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final MyApplication app = MyApplication.getInstance();
        this.folder.mkdirs();
        // E.g. name "trip" with extension ".mp4" gives trip.mp4 inside the service's folder.
        outputPath = new File(this.folder, intent.getStringExtra("name") + this.extension).getPath();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                // E.g. 6000 ms encoded of 12000 expected gives 50; Math.max avoids division by
                // zero when the duration is 0, and Math.min caps overshoot at 100.
                percent = (int) Math.min(100L, statistics.getTime() * 100L / Math.max(1, app.getVideoDuration()));
            }
        });
        ArrayList<String> command = new ArrayList<>(Arrays.asList(this.arguments(app, intent)));
        // "-y" lets FFmpeg overwrite without asking, and the output path must be the last
        // argument.
        command.add(0, "-y");
        command.add(outputPath);
        // Blocks until FFmpeg ends; any return code other than success counts as FAILED.
        state = FFmpeg.execute(command.toArray(new String[0])) == Config.RETURN_CODE_SUCCESS ? DONE : FAILED;
    }
}
