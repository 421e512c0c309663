// Stand-in for GroMore's GMMediationAdSdk: the stand-in ads need no remote config, so it counts as loaded.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class GMMediationAdSdk {
    public static boolean configLoadSuccess() {
        return true;
    }

    /** The config is there already, so the callback is told at once. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callback.configLoad();
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
    }

    /** Nothing is fetched ahead: each stand-in ad loads when asked. */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
        for (GMPreloadRequestInfo request : requests) {
            Log.d("GMMediationAdSdk", "preload " + request.adUnitIds);
        }
    }
}
