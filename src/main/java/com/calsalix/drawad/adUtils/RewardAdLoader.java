/*
 * Works like the interstitial loader but for rewarded video: construction starts a load with the
 * caller's orientation, readiness is asked of the SDK, and showing wires both listeners before
 * play.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * One GroMore rewarded video: loading starts in the constructor, the callback hears when it is
 * cached, and show plays it with the given listeners.
 */
public class RewardAdLoader {
    public GMRewardAd rewardAd;

    public RewardAdLoader(Activity activity, String codeId, int orientation, GMRewardedAdLoadCallback callback) {
        rewardAd = new GMRewardAd(activity, codeId);
        // The orientation is passed through unchanged, and only the callback hears the load
        // result.
        rewardAd.loadAd(new GMAdSlotRewardVideo.Builder().setOrientation(orientation).build(), callback);
    }

    public boolean isReady() {
        // Checks the field first, so a missing ad reads as not ready instead of throwing.
        return rewardAd != null && rewardAd.isReady();
    }

    public void show(Activity activity, GMRewardedAdListener listener, GMRewardedAdListener playAgainListener) {
        rewardAd.setRewardAdListener(listener);
        // Both listeners are set before showRewardAd, so none of this showing's events arrive
        // before they are in place.
        rewardAd.setRewardPlayAgainListener(playAgainListener);
        rewardAd.showRewardAd(activity);
    }

    /**
     * The loader manages its ad itself.
     */
    public RewardAdLoader getAdManager() {
        return this;
    }

    public GMRewardAd getRewardAd() {
        return rewardAd;
    }
}
