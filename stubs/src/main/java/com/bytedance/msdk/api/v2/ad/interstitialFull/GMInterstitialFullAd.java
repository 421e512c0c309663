// Stand-in for GroMore's GMInterstitialFullAd: a full-screen interstitial that loads at once and, shown, plays and closes.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        post(() -> {
            ready = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /** An ad shows once: shown, watched to the end, closed. */
    public void showAdInterstitialFull(Activity activity) {
        GMInterstitialFullAdListener l = listener;
        if (!isReady()) {
            if (l != null) {
                post(() -> l.onInterstitialFullShowFail(new AdError(-1, "ad not ready")));
            }
            return;
        }
        ready = false;
        shown = true;
        if (l != null) {
            post(() -> {
                l.onInterstitialFullShow();
                l.onVideoComplete();
                l.onInterstitialFullClosed();
            });
        }
    }
}
