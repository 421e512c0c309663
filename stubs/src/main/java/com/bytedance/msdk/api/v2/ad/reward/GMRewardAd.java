// Stand-in for GroMore's GMRewardAd: a rewarded video that loads at once and, shown, plays through to its reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Told only when the user asks to watch again, which the stand-in never offers. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    /** An ad shows once: shown, watched to the end, reward verified, closed. */
    public void showRewardAd(Activity activity) {
        GMRewardedAdListener l = listener;
        if (!isReady()) {
            if (l != null) {
                post(() -> l.onRewardedAdShowFail(new AdError(-1, "ad not ready")));
            }
            return;
        }
        ready = false;
        shown = true;
        if (l != null) {
            post(() -> {
                l.onRewardedAdShow();
                l.onVideoComplete();
                l.onRewardVerify(new RewardItem());
                l.onRewardedAdClosed();
            });
        }
    }
}
