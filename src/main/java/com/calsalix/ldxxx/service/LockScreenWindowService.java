/*
 * Each start only refreshes the static path; the monitor is made once and released in onDestroy,
 * and the listener set here only logs the three screen changes.
 */
package com.calsalix.ldxxx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calsalix.ldxxx.basefloat.ScreenStateMonitor;

/**
 * The video lock screen: keeps the video in "path" and watches the screen; each time it comes on,
 * ScreenStateMonitor opens FloatActivity, which plays the video over the lock screen.
 */
public class LockScreenWindowService extends Service {
    /**
     * The video FloatActivity plays.
     */
    public static String path;
    public ScreenStateMonitor monitor;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start, so starting the service again with another file switches the video
        // while keeping the same monitor.
        path = intent.getStringExtra("path");
        // Repeated starts reuse the first monitor, so there is only one to release in onDestroy.
        if (monitor == null) {
            monitor = new ScreenStateMonitor(this);
            monitor.setListener(new ScreenStateMonitor.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    Log.d("LockScreenWindowService", "screen on");
                }

                @Override
                public void onUserPresent() {
                    Log.d("LockScreenWindowService", "unlocked");
                }

                @Override
                public void onScreenOff() {
                    Log.d("LockScreenWindowService", "screen off");
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (monitor != null) {
            // Ends the monitor's screen watch; path keeps its last value after the service stops.
            monitor.unregisterReceiver();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
