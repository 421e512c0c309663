/*
 * One shared instance hands out feed widgets that the content SDK's factory builds from the given
 * parameters. It keeps no state of its own.
 */
package com.calsalix.drawad.adUtils;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Makes the content SDK's short-video (draw) feed.
 */
public class DrawManager {
    private static final DrawManager INSTANCE = new DrawManager();

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }
}
