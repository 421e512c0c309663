// Stand-in for the SNADS ad-revenue reporting module: logs each reported show and click (no server here).
package com.midevio.ads;

import android.util.Log;
import android.view.View;

import com.midevio.event.SNEvent;

public class SNADS {
    private static final String TAG = "SNADS";

    public static void showAd(View adView, SNEvent.AdPlatform platform, String adId, double money) {
        Log.i(TAG, "show " + platform + " " + adId + " " + money);
    }

    public static void clickAd(SNEvent.AdPlatform platform, String adId) {
        Log.i(TAG, "click " + platform + " " + adId);
    }
}
