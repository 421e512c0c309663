/*
 * Extends the GSY standard player so a cover image sits over the video until frames render, and
 * the library's built-in controls stay out of sight. The cover comes either from a URL loaded with
 * Glide or from a drawable resource. The chosen source is kept in fields so startWindowFullscreen
 * can give the fullscreen copy the same cover. init must run before the cover methods, since it
 * looks up thumbImageView, and the surface callbacks hide the cover layout by setting its
 * visibility directly.
 */
package com.belranex.answer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.app.common.util.res.ResUtils;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.calsalix.ldxxx.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {


    public ImageView thumbImageView;
    /**
     * Zero means no resource cover was set; startWindowFullscreen copies the resource only when
     * this is nonzero and coverUrl is null.
     */
    public int coverResId = 0;
    public String coverUrl;
    public int placeholderRes;

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void loadCoverImage(String url, int placeholderResId) {
        Log.d("CustomVideoPlayer::", "loadCoverImage: " + url);
        this.coverUrl = url;
        this.placeholderRes = placeholderResId;
        RequestManager requestManager = Glide.with(getContext().getApplicationContext());
        // Glide's frame option takes microseconds, so 1000000 picks the frame at one second when
        // the URL points at a video. The placeholder shows while loading and also on error, and
        // the options are attached as defaults of the application-level request manager rather
        // than to this single request.
        RequestOptions options = new RequestOptions()
                .frame(1000000L)
                .centerCrop()
                .error(placeholderResId)
                .placeholder(placeholderResId);
        requestManager.applyDefaultRequestOptions(options);
        // Relies on thumbImageView having been found in init.
        requestManager.load(url).into(thumbImageView);
    }


    public void setCoverResource(int resId, int placeholderResId) {
        this.coverResId = resId;
        this.placeholderRes = placeholderResId;
        thumbImageView.setImageResource(resId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = findViewById(R.id.thumbImage);
        // 播放未开始，出现封面。
        if (mThumbImageViewLayout != null && (mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }

        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        mTouchingProgressBar = false;

        mIsTouchWigetFull = false;
        mIsTouchWiget = false;
        // The start button, bottom bar and loading spinner are made fully transparent and moved
        // 3000 pixels along x, so they stay unseen even if the library later sets them visible.
        mStartButton.setVisibility(View.GONE);
        mBottomContainer.setAlpha(0);
        mStartButton.setAlpha(0);
        mLoadingProgressBar.setAlpha(0);
        mBottomContainer.setTranslationX(3000);
        mStartButton.setTranslationX(3000);
        mLoadingProgressBar.setTranslationX(3000);
        // The bottom progress bar is shifted down by the bottom tab height dimension.
        mBottomProgressBar.setTranslationY(ResUtils.getDimension(R.dimen.main_bottom_tab_height));
    }


    @Override
    public void touchDoubleUp(MotionEvent e) {
        // 不需要开启双击功能.
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With a texture render the cover stays until onSurfaceUpdated; other render types hide it
        // as soon as the surface exists.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    @Override
    public void setViewShowState(View view, int visibility) {
        // For the cover layout only show requests reach the library; hide requests are dropped, so
        // the two surface callbacks above decide when it disappears.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the library builds the fullscreen player as an instance of this same
        // class.
        CustomVideoPlayer customGSYVideoPlayer = (CustomVideoPlayer) gsyBaseVideoPlayer;
        // 如果自定义的CoverUrl存在，优先使用，其次再使用资源Id.图片资源不同在多次全屏情况下，需要重新处理.
        if (coverUrl != null) {
            customGSYVideoPlayer.loadCoverImage(coverUrl, placeholderRes);
        } else if (coverResId != 0) {
            customGSYVideoPlayer.setCoverResource(coverResId, placeholderRes);
        }
        return gsyBaseVideoPlayer;
    }

}
