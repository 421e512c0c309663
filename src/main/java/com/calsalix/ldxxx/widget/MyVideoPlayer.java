package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.utils.ImageLoader;

public class MyVideoPlayer extends JzvdStd {
    public RelativeLayout topLayout;
    public ImageView startIcon;
    public LinearLayout bottomLayout;
    public Context appContext;

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context;
        // This is called through the class, so the setting is not limited to this player.
        Jzvd.setVideoImageDisplayType(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video_player;
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        // Any http or https address goes through the video cache first. url must be non-null.
        if (url.startsWith("http")) {
            super.setUp(MyApplication.getVideoCache(appContext).getProxyUrl(url), title, screen);
        } else {
            super.setUp(url, title, screen);
        }
    }

    @Override
    public void startVideo() {
        // bottomLayout is shown in full screen and hidden otherwise; the start icon is refreshed on
        // both paths.
        if (screen == SCREEN_FULLSCREEN) {
            Jzvd.startFullscreenDirectly(appContext, MyVideoPlayer.class, jzDataSource);
            onStatePreparing();
            bottomLayout.setVisibility(VISIBLE);
        } else {
            super.startVideo();
            bottomLayout.setVisibility(GONE);
        }
        updateStartIcon();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // These lookups follow super.init. updateStartIcon needs startIcon, so it must stay after
        // them.
        topLayout = findViewById(R.id.rl_top_cover);
        bottomLayout = findViewById(R.id.home_bottom);
        startIcon = findViewById(R.id.iv_start);
        updateStartIcon();

        // Both areas share one rule: a tap pauses a playing video, resumes a paused one and starts
        // any other. The icon is refreshed after every tap.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    Jzvd.goOnPlayOnPause();
                } else {
                    if (state == STATE_PAUSE) {
                        Jzvd.goOnPlayOnResume();
                    } else {
                        MyVideoPlayer.this.startVideo();
                    }
                }
                updateStartIcon();
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    Jzvd.goOnPlayOnPause();
                } else {
                    if (state == STATE_PAUSE) {
                        Jzvd.goOnPlayOnResume();
                    } else {
                        MyVideoPlayer.this.startVideo();
                    }
                }
                updateStartIcon();
            }
        });
    }

    @Override
    public void onCompletion() {
        posterImageView.setVisibility(View.GONE);
        // Restarts mediaInterface from position zero; nothing happens when it is null.
        if (mediaInterface != null) {
            mediaInterface.seekTo(0L);
            mediaInterface.start();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // The two progress bars are hidden again after each super call.
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    public void setCoverImageUrl(String image) {
        // posterImageView is the same view that onCompletion hides.
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(getContext(), image, posterImageView);
    }

    public boolean isStartState() {
        // The start state covers preparing, prepared and idle.
        return state == STATE_PREPARING || state == STATE_PREPARED || state == STATE_IDLE;
    }

    public final void updateStartIcon() {
        // The play icon in the start state, the pause icon otherwise.
        if (isStartState()) {
            startIcon.setBackgroundResource(R.mipmap.icon_video_play);

        } else {
            startIcon.setBackgroundResource(R.mipmap.icon_video_pause);
        }

    }
}
