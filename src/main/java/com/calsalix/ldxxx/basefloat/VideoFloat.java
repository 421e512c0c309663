/*
 * Floating window with a VideoView, playback controls and a close button that shows a toast and
 * dismisses it; the views are set up in initWindowManager during the base constructor, and play
 * sets a path and starts playback.
 */
package com.calsalix.ldxxx.basefloat;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.calsalix.ldxxx.R;

/**
 * 视频悬浮窗
 */
public class VideoFloat extends BaseFloatView {


    public VideoView videoView;

    public VideoFloat(Context context) {
        super(context);
    }

    @Override
    public void initWindowManager() {
        super.initWindowManager();

        // Type 1 makes show request createLayoutParams(true, true).
        displayType = 1;

        inflateView(R.layout.window_video);
        View closeBtn = findView(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "remove", Toast.LENGTH_SHORT).show();
                dismiss();

            }
        });
        videoView = findView(R.id.video);

        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion hands the view to resume rather than leaving it stopped.
                videoView.resume();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
    }

    public void play(String videoUrl) {
        // The path must be set before start, which otherwise has nothing to play.
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    @Override
    public void onError(Exception error) {
    }
}
