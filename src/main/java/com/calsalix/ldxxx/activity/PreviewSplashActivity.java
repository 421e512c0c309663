/*
 * Plays a bundled splash video in a loop and fetches the app's server config at the same time. The
 * playback position is saved on pause and restored on resume. Tapping the go button opens
 * MainActivity with the WeChat login screen above it, then closes the splash.
 */
package com.calsalix.ldxxx.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;

public class PreviewSplashActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_splash;
    }

    @BindView(R.id.img_go)
    public TextView img_go;
    @BindView(R.id.videoView)
    public VideoView videoView;

    @Override
    public void initView() {
        showAd = false;
        // The app's switches (PrefsStore.getAppConfig, read from MainActivity on) are fetched at
        // the start, while the video loops.
        NetRequests.loadSwitch(new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                // Success stores the config; onError is empty, so a failure leaves whatever
                // PrefsStore already holds.
                PrefsStore.setAppConfig(PreviewSplashActivity.this, (MyAppServerConfigInfo) res);
            }

            @Override
            public void onError(String code, String msg, String body) {
            }
        });
        // The URI points at the raw resource by its id inside this app's own package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.splash;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the player is prepared.
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(uri));
        // Loop the video
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting from 0 after each completion is what makes the video loop.
                videoView.seekTo(0);
                videoView.start();
            }
        });

        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity starts first, so the login screen lands on top of it; finish
                // removes the splash, so backing out of login leads to MainActivity.
                startActivity(new Intent(PreviewSplashActivity.this, MainActivity.class));
                startActivity(new Intent(PreviewSplashActivity.this, LoginByWxActivity.class)
                        .putExtra("isFromSplash", true));
                finish();
            }
        });
    }

    /**
     * Milliseconds into the video; 0 at first, so the first onResume plays from the start.
     */
    public int playPosition = 0;

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can continue from it.
        playPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(playPosition);
        videoView.start();
    }
}
