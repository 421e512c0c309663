// Stand-in for GroMore's GMUnifiedDrawAd: asks for draw (vertical feed) ads; they load at once, nothing fetched.
package com.bytedance.msdk.api.v2.ad.draw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedDrawAd {
    private final Activity activity;
    private final List<GMDrawAd> ads = new ArrayList<>();
    private boolean destroyed;

    public GMUnifiedDrawAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(GMAdSlotDraw adSlot, GMDrawAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            List<GMDrawAd> loaded = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                loaded.add(new GMDrawAd(activity));
            }
            ads.addAll(loaded);
            callback.onAdLoadSuccess(loaded);
        });
    }

    public void destroy() {
        destroyed = true;
        for (GMDrawAd ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
