// Stand-in for GroMore's GMAdSlotInterstitialFull: what a request for a full-screen interstitial asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull extends GMAdSlotBase {
    GMAdSlotInterstitialFull(Builder b) {
        super(b);
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotInterstitialFull> {
        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(this);
        }
    }
}
