/*
 * loadBannerAd first destroys any earlier banner, then creates one for the slot sized to the full
 * screen width by 60 dp. When it loads, its view is detached from any old parent and replaces
 * everything in the container. A failed load only writes a log line. destroy releases the current
 * banner and clears the field, so a second call does nothing.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Loads one GroMore banner into a container; the context must be an Activity.
 */
public class BannerAdHelper {
    public Context context;
    public GMBannerAd bannerAd;

    public BannerAdHelper(Context context) {
        this.context = context;
    }

    public void loadBannerAd(final FrameLayout container, String slotId) {
        // Only one banner per helper is ever alive: the previous one is released before the next
        // is created.
        destroy();
        final GMBannerAd ad = new GMBannerAd((Activity) context, slotId);
        // The field is set before loading, so destroy can release the banner even while it is
        // still loading.
        bannerAd = ad;
        ad.loadAd(new GMAdSlotBanner.Builder()
                .setImageAdSize(AdScreenUtils.getScreenWidth((Activity) context), AdScreenUtils.dp2px(context, 60))
                .build(), new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError error) {
                Log.d("BannerAdHelper", "banner failed: " + error.code + ", " + error.message);
            }

            @Override
            public void onAdLoaded() {
                // This uses the captured ad, not the bannerAd field, which a later load may
                // already have replaced.
                View view = ad.getBannerView();
                // Without a view or a container, nothing is added and the container keeps its
                // current contents.
                if (view != null && container != null) {
                    AdScreenUtils.removeFromParent(view);
                    container.removeAllViews();
                    container.addView(view);
                }
            }
        });
    }

    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
