/*
 * Keeps at most one overlay per service: each start replaces the current overlay with one for the
 * new file, while a receiver, registered for the service's whole life, retunes whichever overlay
 * floatView holds.
 */
package com.calsalix.ldxxx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.calsalix.ldxxx.basefloat.TextureVideoFloat;

/**
 * The transparent desktop wallpaper: a full-screen overlay that touches pass through, showing the
 * file in "path" (mediaType 0 video, else image). TransparentSettingActivity's sliders reach it by
 * broadcast: "VIDEO_CONTROL_TRANSPARENT" (extra "transparent", 0-90) and "VIDEO_CONTROL_VOLUME"
 * (extra "volume", 0-100).
 */
public class FloatWindowService extends Service {
    public TextureVideoFloat floatView;

    public BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the first start find no overlay and are dropped.
            if (floatView == null) {
                return;
            }
            if ("VIDEO_CONTROL_TRANSPARENT".equals(intent.getAction())) {
                // The slider sends transparency and the view takes opacity: transparent 30 gives
                // opacity 70, and a missing extra gives 50.
                floatView.setOpacity(100 - intent.getIntExtra("transparent", 50));
            } else if ("VIDEO_CONTROL_VOLUME".equals(intent.getAction())) {
                floatView.setVolume(intent.getIntExtra("volume", 0));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("VIDEO_CONTROL_TRANSPARENT");
        filter.addAction("VIDEO_CONTROL_VOLUME");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dismissing first keeps a second start from stacking two overlays; a missing mediaType
        // counts as 1, an image.
        if (floatView != null) {
            floatView.dismiss();
        }
        floatView = new TextureVideoFloat(this, intent.getStringExtra("path"), intent.getIntExtra("mediaType", 1));
        floatView.show();
        // Not sticky, so after killing the process the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(controlReceiver);
        if (floatView != null) {
            floatView.dismiss();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
