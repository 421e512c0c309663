// Stand-in for GSYVideoPlayer's Debuger: the player's log, off until enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void printfLog(String msg) {
        if (enabled) {
            Log.i("GSYVideoPlayer", msg);
        }
    }
}
