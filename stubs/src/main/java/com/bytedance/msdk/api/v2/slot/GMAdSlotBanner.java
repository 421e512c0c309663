// Stand-in for GroMore's GMAdSlotBanner: what a banner request asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner extends GMAdSlotBase {
    GMAdSlotBanner(Builder b) {
        super(b);
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotBanner> {
        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}
