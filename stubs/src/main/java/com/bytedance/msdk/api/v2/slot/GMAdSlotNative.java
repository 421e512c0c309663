// Stand-in for GroMore's GMAdSlotNative: what a request for native (feed) ads asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlotBase {
    GMAdSlotNative(Builder b) {
        super(b);
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotNative> {
        public Builder setAdStyleType(int type) { return this; }

        public Builder setAdmobNativeAdOptions(Object options) { return this; }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
