// Stand-in for GroMore's GMAdSlotBase: what every ad slot asks for; each slot's builder shares these setters.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public abstract class GMAdSlotBase {
    public final int adCount;
    public final String rewardName;
    public final int rewardAmount;
    public final String userId;

    protected GMAdSlotBase(Builder<?, ?> b) {
        adCount = b.adCount;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
        userId = b.userId;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {
        int adCount = 1;
        String rewardName;
        int rewardAmount;
        String userId;

        public B setAdCount(int count) { adCount = count; return (B) this; }

        public B setRewardName(String name) { rewardName = name; return (B) this; }

        public B setRewardAmount(int amount) { rewardAmount = amount; return (B) this; }

        public B setUserID(String id) { userId = id; return (B) this; }

        // The rest only tune how a real network would render the ad; the stand-in has no use for them.
        public B setImageAdSize(int width, int height) { return (B) this; }

        public B setMuted(boolean muted) { return (B) this; }

        public B setVolume(float volume) { return (B) this; }

        public B setOrientation(int orientation) { return (B) this; }

        public B setDownloadType(int type) { return (B) this; }

        public B setBidNotify(boolean notify) { return (B) this; }

        public B setCustomData(Map<String, String> data) { return (B) this; }

        public B setUseSurfaceView(boolean use) { return (B) this; }

        public B setGMAdSlotGDTOption(GMAdSlotGDTOption option) { return (B) this; }

        public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) { return (B) this; }

        public abstract S build();
    }
}
