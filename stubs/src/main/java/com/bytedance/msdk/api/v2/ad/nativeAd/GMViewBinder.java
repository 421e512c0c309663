// Stand-in for GroMore's GMViewBinder: the ids of a self-rendered ad layout's views.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.nativeAd.TTViewBinder;

public class GMViewBinder extends TTViewBinder {
    public GMViewBinder(TTViewBinder.Builder builder) {
        super(builder);
    }

    public static class Builder extends TTViewBinder.Builder {
        public Builder(int layoutId) {
            super(layoutId);
        }
    }
}
