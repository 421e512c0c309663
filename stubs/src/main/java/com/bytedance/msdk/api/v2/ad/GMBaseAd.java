// Stand-in for GroMore's base of full-screen ads: loads at once from nothing fetched and reports on the main thread.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;

public abstract class GMBaseAd {
    protected final Activity activity;
    protected final String adUnitId;
    protected boolean ready;
    protected boolean shown;
    protected boolean destroyed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Runs the callbacks later on the main thread, as a network's would, unless the ad is destroyed by then. */
    protected void post(Runnable callbacks) {
        handler.post(() -> {
            if (!destroyed) {
                callbacks.run();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Known once shown: the stand-in mediation served the ad itself, at no revenue. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo("gromore", adUnitId, "0") : null;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
