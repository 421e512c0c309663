/*
 * Base event carrying an enabled flag and two millisecond timestamps: markDequeued stamps
 * dequeueTime from the system clock, and toString prints dequeueTime minus enqueueTime.
 */
package com.calsalix.ldxxx.adUtils.bus;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * 事件基类，方便计时使用
 */
public class QueuedItem {
    public boolean enabled = true;
    public long enqueueTime = 0;
    public long dequeueTime = 0;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 记录出队时间，只记录第一次
     */
    public void markDequeued() {
        if (dequeueTime == 0) {
            this.dequeueTime = System.currentTimeMillis();
        }
    }

    @NonNull
    @Override
    public String toString() {
        // If markDequeued has not run, this prints minus enqueueTime, for example 0 when neither
        // stamp is set.
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)",
            dequeueTime - enqueueTime);
    }
}
