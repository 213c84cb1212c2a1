/*
 * Polls the static state of FFmpegService every half second and shows its percent, then opens
 * SaveItems on success or shows a failure message. askName is the shared entry point for every
 * editor screen: it asks for a file name, refuses an empty or taken one, then starts the given
 * service and this activity and closes the caller. The poll loop is owned by the handler and
 * stopped in onDestroy.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talletor.slideshowmaker.MovieMaker.Services.FFmpegService;

import java.io.File;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

public class ProgressActivity extends AppCompatActivity {
    TextView progressText;
    Handler handler = new Handler();
    /**
     * Reschedules itself only while the job is running; DONE and FAILED both end the polling.
     */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            if (FFmpegService.state == FFmpegService.RUNNING) {
                ProgressActivity.this.progressText.setText("Please wait... " + FFmpegService.percent + "%");
                ProgressActivity.this.handler.postDelayed(this, 500L);
            } else if (FFmpegService.state == FFmpegService.DONE) {
                Toast.makeText(ProgressActivity.this, "Saved " + FFmpegService.outputPath, Toast.LENGTH_LONG).show();
                ProgressActivity.this.startActivity(new Intent(ProgressActivity.this, SaveItems.class));
                ProgressActivity.this.finish();
            } else {
                // Polling stops here and the screen stays open with this message.
                ProgressActivity.this.progressText.setText("Failed: nothing was saved");
            }
        }
    };

    // The savevideo dialog: a free name starts the service, then progress shows
    public static void askName(final Activity activity, final File folder, final Intent serviceIntent) {
        final Dialog saveDialog = new Dialog(activity);
        saveDialog.setContentView(R.layout.savevideo);
        final EditText fileNameInput = (EditText) saveDialog.findViewById(R.id.savefile);
        saveDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
        saveDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = fileNameInput.getText().toString();
                // Only the empty string is rejected; a name of spaces passes.
                if (name.equals("")) {
                    Toast.makeText(activity, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (new File(folder, name + ".mp4").exists()) {
                    Toast.makeText(activity, "File All Ready Exist", Toast.LENGTH_SHORT).show();
                } else {
                    saveDialog.dismiss();
                    // The "name" extra is what FFmpegService joins with its extension to form the
                    // output file.
                    activity.startService(serviceIntent.putExtra("name", name));
                    activity.startActivity(new Intent(activity, ProgressActivity.class));
                    // Finishing the caller means Back from the progress screen does not return to
                    // the editor.
                    activity.finish();
                }
            }
        });
        saveDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressText = new TextView(this);
        this.progressText.setGravity(Gravity.CENTER);
        this.setContentView(this.progressText);
        // The first update runs right away on the main thread; later ones follow every 500 ms.
        this.handler.post(this.update);
    }

    @Override
    protected void onDestroy() {
        // Removes pending polls so the runnable does not run against a destroyed activity.
        this.handler.removeCallbacks(this.update);
        super.onDestroy();
    }
}
