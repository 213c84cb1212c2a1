/*
 * Plays the current video and lets the user set start and end with two seek bars measured in
 * milliseconds, plus a speed choice, then saves through VideoEditSer. Save stores the expected
 * output length in MyApplication for the progress screen, packs start, end and speed into the
 * service intent, and passes it to ProgressActivity.askName.
 */
package com.talletor.slideshowmaker.MovieMaker;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.talletor.slideshowmaker.MovieMaker.Services.VideoEditSer;
import com.talletor.slideshowmaker.MovieMaker.utils.StoragePaths;

import videoeditor.slowmotion.videotool.videoeditorallinone.R;

public class VideoEditorActivity extends AppCompatActivity {
    MyApplication app;
    VideoView videoView;
    SeekBar startBar;
    SeekBar endBar;
    RadioGroup speedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_editor);
        this.app = MyApplication.getInstance();
        this.videoView = (VideoView) this.findViewById(R.id.video);
        this.videoView.setMediaController(new MediaController(this));
        this.videoView.setVideoPath(this.app.getVideoPath());
        this.videoView.start();
        // A separate MediaPlayer is created only to read the duration in ms, then released at
        // once.
        MediaPlayer player = MediaPlayer.create(this, Uri.parse(this.app.getVideoPath()));
        int duration = player.getDuration();
        player.release();
        this.startBar = (SeekBar) this.findViewById(R.id.start);
        this.endBar = (SeekBar) this.findViewById(R.id.end);
        this.speedGroup = (RadioGroup) this.findViewById(R.id.speed);
        this.startBar.setMax(duration);
        this.endBar.setMax(duration);
        // The end starts at the full length, so Save with untouched bars keeps the whole clip.
        this.endBar.setProgress(duration);
        this.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checked = VideoEditorActivity.this.speedGroup.getCheckedRadioButtonId();
                // Slow maps to 0.5 and fast to 2.0; any other button, or none checked, keeps
                // normal speed.
                float speed = checked == R.id.slow ? 0.5F : checked == R.id.fast ? 2.0F : 1.0F;
                int start = VideoEditorActivity.this.startBar.getProgress();
                int end = VideoEditorActivity.this.endBar.getProgress();
                VideoEditorActivity.this.videoView.stopPlayback();
                // Output length scales inversely with speed, e.g. 4000 ms at 0.5 becomes 8000 ms.
                VideoEditorActivity.this.app.setVideoDuration((int) ((end - start) / speed));
                Intent serviceIntent = new Intent(VideoEditorActivity.this, VideoEditSer.class);
                serviceIntent.putExtra("start", start).putExtra("end", end).putExtra("speed", speed);
                ProgressActivity.askName(VideoEditorActivity.this, StoragePaths.editedVideoFolder, serviceIntent);
            }
        });
    }
}
