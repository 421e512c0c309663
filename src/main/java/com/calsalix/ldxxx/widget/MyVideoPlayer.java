package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bytedance.pangrowthsdk.R;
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
    public void K(String url, String title, int screen) {
        super.K(url, title, screen);
        // Any http or https address goes through the video cache first. url must be non-null.
        if (url.startsWith("http")) {
            super.K(MyApplication.getVideoCache(appContext).l(url), title, screen);
        } else {
            super.K(url, title, screen);
        }
    }

    @Override
    public void R() {
        // bottomLayout is shown on the b == 1 path and hidden otherwise; the start icon is
        // refreshed on both paths.
        if (b == 1) {
            Jzvd.P(appContext, MyVideoPlayer.class, c);
            z();
            bottomLayout.setVisibility(VISIBLE);
        } else {
            super.R();
            bottomLayout.setVisibility(GONE);
        }
        updateStartIcon();
    }

    public static void refreshStartIcon(MyVideoPlayer myVideoPlayer) {
        myVideoPlayer.updateStartIcon();
    }

    @Override
    public void n(Context context) {
        super.n(context);

        // These lookups follow super.n. updateStartIcon needs startIcon, so it must stay after
        // them.
        topLayout = findViewById(R.id.rl_top_cover);
        bottomLayout = findViewById(R.id.home_bottom);
        startIcon = findViewById(R.id.iv_start);
        updateStartIcon();

        // Both areas share one rule: j() in a start state, k() when a is 5, otherwise R(). The
        // icon is refreshed after every tap.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyVideoPlayer.this.isStartState()) {
                    Jzvd.j();
                } else {
                    if (a == 5) {
                        Jzvd.k();
                    } else {
                        MyVideoPlayer.this.R();
                    }
                }
                refreshStartIcon(MyVideoPlayer.this);
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyVideoPlayer.this.isStartState()) {
                    Jzvd.j();
                } else {
                    if (a == 5) {
                        Jzvd.k();
                    } else {
                        MyVideoPlayer.this.R();
                    }
                }
                refreshStartIcon(MyVideoPlayer.this);
            }
        });
    }

    @Override
    public void o() {
        b0.setVisibility(View.GONE);
        // Restarts g from position zero; nothing happens when g is null.
        if (g != null) {
            g.seekTo(0L);
            g.start();
        }
    }

    @Override
    public void p0(int x, int y, int r, int b, int nl, int nt, int nr) {
        super.p0(x, y, r, b, nl, nt, nr);
        // V and W are hidden again after each super.p0 call.
        V.setVisibility(GONE);
        W.setVisibility(GONE);
    }

    public void setCoverImageUrl(String image) {
        // b0 is the same view that o hides.
        b0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(getContext(), image, b0);
    }

    public boolean isStartState() {
        // The start state covers a equal to 1, 4 or -1.
        return a == 1 || a == 4 || a == -1;
    }

    public final void updateStartIcon() {
        // Picks one of two fixed resource ids by start state.
        if (isStartState()) {
            startIcon.setBackgroundResource(2131623972);

        } else {
            startIcon.setBackgroundResource(2131623971);
        }

    }
}
