// Stand-in for GroMore's GMBannerAd: a banner that loads at once; its view is a plain labelled view.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        post(() -> {
            ready = true;
            callback.onAdLoaded();
        });
    }

    /** The banner's view, once loaded; it counts as shown from then on. */
    public View getBannerView() {
        if (!isReady()) {
            return null;
        }
        if (bannerView == null) {
            TextView view = new TextView(activity);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            bannerView = view;
            shown = true;
        }
        return bannerView;
    }
}
