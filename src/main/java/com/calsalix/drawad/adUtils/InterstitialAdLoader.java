/*
 * Wraps one interstitial. The constructor creates it for a slot and starts loading, and the load
 * callback hears the result. Once isReady is true, show attaches the listener and displays the ad
 * over the given activity. logShowInfo can then report what was served.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * One GroMore full-screen interstitial: loading starts in the constructor.
 */
public class InterstitialAdLoader {
    public GMInterstitialFullAd fullAd;

    public InterstitialAdLoader(Activity activity, String slotId, GMInterstitialFullAdLoadCallback callback) {
        fullAd = new GMInterstitialFullAd(activity, slotId);
        // The load result goes only to the callback passed in here.
        fullAd.loadAd(new GMAdSlotInterstitialFull.Builder().setOrientation(1).build(), callback);
    }

    public boolean isReady() {
        // Checks the field first, so a missing ad reads as not ready instead of throwing.
        return fullAd != null && fullAd.isReady();
    }

    public void show(Activity activity, GMInterstitialFullAdListener listener) {
        // The listener is attached right before showing, so it receives this showing's events.
        fullAd.setAdInterstitialFullListener(listener);
        fullAd.showAdInterstitialFull(activity);
    }

    /**
     * The loader manages its ad itself.
     */
    public InterstitialAdLoader getAdManager() {
        return this;
    }

    public GMInterstitialFullAd getFullAd() {
        return fullAd;
    }

    /**
     * Logs the network, the slot and the eCPM of the ad that was shown. Nothing is logged when the
     * ad or its show info is absent.
     */
    public void logShowInfo() {
        GMAdEcpmInfo info = fullAd == null ? null : fullAd.getShowEcpm();
        if (info != null) {
            Log.d("InterstitialAdLoader", "shown: " + info.getAdNetworkPlatformName() + " " + info.getAdNetworkRitId() + " " + info.getPreEcpm());
        }
    }
}
