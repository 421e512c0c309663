// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a player view over GSYVideoManager; its layout holds GSY's view ids.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected boolean mLooping;
    protected int mPlayPosition = -22;
    protected Surface mSurface;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mTouchingProgressBar;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;

    // Looked up by GSY's id names in the layout getLayoutId() gives.
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mBottomContainer;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;

    private final GestureDetector gestureDetector;

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(id("surface_container"));
        mThumbImageViewLayout = findViewById(id("thumb"));
        mBottomContainer = findViewById(id("layout_bottom"));
        mStartButton = findViewById(id("start"));
        mLoadingProgressBar = findViewById(id("loading"));
        mBottomProgressBar = findViewById(id("bottom_progressbar"));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> touchDoubleUp(null));
        }
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /**
     * In this stub, setUp ignores cacheWithPlay and title and always returns true. In
     * GSYVideoPlayer, cacheWithPlay turns on caching of the video while it plays, and title fills
     * the player's title view.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayPosition(int position) {
        mPlayPosition = position;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        addTextureView();
        GSYVideoManager.instance().prepare(this, mUrl, mLooping, mPlayPosition, mSurface);
    }

    private void addTextureView() {
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
            TextureView view = new TextureView(getContext());
            view.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(view, new LayoutParams(-1, -1));
        }
    }

    /** Shows the cover while nothing plays, the loading view while preparing, the start button unless playing. */
    public void setStateAndUi(int state) {
        mCurrentState = state;
        boolean idle = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE;
        setViewShowState(mThumbImageViewLayout, idle ? VISIBLE : INVISIBLE);
        setViewShowState(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Pauses a playing video, resumes a paused one, starts an idle one. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.onPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.onResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /**
     * Only double taps are handled in this stub. GSYVideoPlayer's base player also turns drags
     * into seeking, volume and brightness changes, which the mChangePosition, mChangeVolume and
     * mBrightness flags track there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void onSurfaceAvailable(Surface surface) {
        GSYVideoManager.instance().setDisplay(this, surface);
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        GSYVideoManager.instance().setDisplay(this, null);
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        onSurfaceUpdated(mSurface);
    }

    /** A copy of this player over the whole activity that takes over the playing video. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        try {
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(full, new LayoutParams(-1, -1));
            full.mUrl = mUrl;
            full.mLooping = mLooping;
            full.mPlayPosition = mPlayPosition;
            if (GSYVideoManager.instance().listener() == this) {
                GSYVideoManager.instance().setListener(full);
                full.addTextureView();
            }
            full.setStateAndUi(mCurrentState);
            return full;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
