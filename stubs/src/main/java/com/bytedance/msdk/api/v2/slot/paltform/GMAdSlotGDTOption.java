// Stand-in for GroMore's GMAdSlotGDTOption: GDT-specific slot options (where GDT puts its ad logo).
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {
    public final FrameLayout.LayoutParams nativeAdLogoParams;

    GMAdSlotGDTOption(FrameLayout.LayoutParams nativeAdLogoParams) {
        this.nativeAdLogoParams = nativeAdLogoParams;
    }

    public static class Builder {
        private FrameLayout.LayoutParams logoParams;

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            logoParams = params;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(logoParams);
        }
    }
}
