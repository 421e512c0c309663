/*
 * Pairs a shared listener list with a main-thread dispatcher. post stamps the item and queues its
 * delivery on the main looper. When its turn comes, every listener receives the item, but only if
 * it is still enabled.
 */
package com.calsalix.ldxxx.adUtils.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands UI events to the registered listeners on the main thread, in the order posted.
 */
public class BusHub {
    public static final BusHub instance = new BusHub();

    public final List<BusListener> listeners = new ArrayList<>();

    public static BusHub getInstance() {
        return instance;
    }

    public void register(BusListener listener) {
        // Duplicates are ignored, so each listener hears an item once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BusListener listener) {
        listeners.remove(listener);
    }

    public void post(final QueuedItem item) {
        // The time is taken on the posting thread, before the item waits in the main queue.
        item.enqueueTime = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                item.markDequeued();
                if (!item.isEnabled()) {
                    return;
                }
                // Iterates a copy, so a listener may register or unregister during delivery
                // without breaking the loop.
                for (BusListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(item);
                }
            }
        });
    }
}
