// Stand-in for GroMore's GMAdSlotSplash: what a request for a splash ad asks for.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash extends GMAdSlotBase {
    GMAdSlotSplash(Builder b) {
        super(b);
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotSplash> {
        public Builder setSplashPreLoad(boolean preload) { return this; }

        public Builder setTimeOut(int millis) { return this; }

        public Builder setSplashButtonType(int type) { return this; }

        public Builder setSplashShakeButton(boolean shake) { return this; }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
