/*
 * Drives LockScreenActivity with sticky battery broadcasts and reads the level, remaining time,
 * speed and charging status it shows, then checks that the close button finishes it. Every
 * broadcast is followed by idling the main looper, so the activity's receiver has run before the
 * texts are read.
 */
package com.gallatix.keeplive.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.gallatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargingPageTest {
    private LockScreenActivity activity;

    /**
     * Level is shown as a share of scale, so the percent needs both extras.
     */
    private void battery(int level, int scale, int status) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivers the broadcast before the caller reads the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryBroadcastShowsLevelTimeSpeedAndStatus_closeFinishes() {
        activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

        // 45 of 50 is 90%; while charging at 90% the page shows 25 minutes and slow speed.
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("90%", text(R.id.tv_count));
        assertEquals("充电中...", text(R.id.tv_charging_status));
        assertEquals("25分", text(R.id.tv_time));
        assertEquals("缓慢", text(R.id.tv_speed));

        // Discharging at 20% reads as charging ended, with 3 hours 20 minutes and fast speed.
        battery(20, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("20%", text(R.id.tv_count));
        assertEquals("充电结束", text(R.id.tv_charging_status));
        assertEquals("3小时20分", text(R.id.tv_time));
        assertEquals("快速", text(R.id.tv_speed));

        // A full battery shows the full status and 0 minutes.
        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("已充满", text(R.id.tv_charging_status));
        assertEquals("0分", text(R.id.tv_time));

        activity.findViewById(R.id.iv_close).performClick();
        // The close icon finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
