/*
 * Loads one draw ad per request through the ad SDK and hands the result straight to the caller's
 * callback. loadedAds only grows through onAdLoaded, so an ad is released by destroy only if the
 * caller passes it in there.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMUnifiedDrawAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests GroMore draw (full-screen vertical feed) ads and keeps the loaded ones until destroy.
 */
public class DrawAdLoader {
    public Activity activity;
    public GMDrawAdLoadCallback callback;
    public GMUnifiedDrawAd drawAd;
    public List<GMDrawAd> loadedAds = new ArrayList<>();

    public DrawAdLoader(Activity activity, GMDrawAdLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadAd(String posId) {
        // Each call replaces drawAd, so destroy reaches only the most recent request object.
        drawAd = new GMUnifiedDrawAd(activity, posId);
        // Asks for a single ad. Success or failure goes to the callback given to the constructor.
        drawAd.loadAd(new GMAdSlotDraw.Builder().setAdCount(1).build(), callback);
    }

    public void onLoadSucceeded() {
        Log.d("DrawAdLoader", "load succeeded");
    }

    public void onLoadFinished() {
        Log.d("DrawAdLoader", "load finished");
    }

    public void onAdLoaded(GMDrawAd ad) {
        loadedAds.add(ad);
    }

    /**
     * Ads are destroyed before the request object. Clearing the list means a second call does not
     * destroy the same ads twice.
     */
    public void destroy() {
        for (GMDrawAd ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
        if (drawAd != null) {
            drawAd.destroy();
        }
    }
}
