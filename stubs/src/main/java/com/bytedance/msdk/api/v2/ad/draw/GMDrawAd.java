// Stand-in for GroMore's GMDrawAd: a network-rendered (express) draw ad whose view is a plain labelled view.
package com.bytedance.msdk.api.v2.ad.draw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.List;

public class GMDrawAd {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMDrawAdListener listener;
    private GMVideoListener videoListener;
    private View expressView;
    private boolean destroyed;

    GMDrawAd(Activity activity) {
        this.activity = activity;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public boolean isExpressAd() {
        return true;
    }

    /** GroMore's image mode for a vertical video. */
    public int getAdImageMode() {
        return 15;
    }

    public boolean hasDislike() {
        return false;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike();
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setDrawAdListener(GMDrawAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
        videoListener = listener;
    }

    /** Renders at once: the view is ready, then seen and its video starts. */
    public void render() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            View view = getExpressView();
            if (listener instanceof GMDrawExpressAdListener) {
                ((GMDrawExpressAdListener) listener).onRenderSuccess(view.getWidth(), view.getHeight());
            }
            if (listener != null) {
                listener.onAdShow();
            }
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        });
    }

    public View getExpressView() {
        if (expressView == null) {
            TextView view = new TextView(activity);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            expressView = view;
        }
        return expressView;
    }

    public void onPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    /** For self-rendered layouts: the click views report taps, and the ad counts as seen. */
    public void registerView(Activity activity, ViewGroup container, List<View> views, List<View> clickViews, GMViewBinder binder) {
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(c -> {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                });
            }
        }
        if (listener != null) {
            handler.post(listener::onAdShow);
        }
    }

    // An express ad carries no texts or images of its own for a self-rendered layout.
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getActionText() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return null;
    }

    public int getInteractionType() {
        return 0;
    }

    public TTNativeAdAppInfo getNativeAdAppInfo() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }
}
