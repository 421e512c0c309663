/*
 * Shows itself over the keyguard and plays the video at LockScreenWindowService.path on a loop
 * until the close button finishes it. The path is read once, when the screen is created.
 */
package com.calsalix.ldxxx.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.service.LockScreenWindowService;

/**
 * The video lock screen, opened on every screen-on while LockScreenWindowService runs: loops its
 * video over the lock screen until closed.
 */
public class FloatActivity extends AppCompatActivity {
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27. Older versions need the window flag for the same
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.window_video);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = findViewById(R.id.video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the prepared player because VideoView has no looping setter of
                // its own.
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(LockScreenWindowService.path);
        // start may come before preparation. VideoView begins playback once the player is
        // prepared.
        videoView.start();
    }
}
