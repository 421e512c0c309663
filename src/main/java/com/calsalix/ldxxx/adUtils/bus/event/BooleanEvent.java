/*
 * Queued event whose only payload is a visibility flag, timed through QueuedItem.
 */
package com.calsalix.ldxxx.adUtils.bus.event;

import com.calsalix.ldxxx.adUtils.bus.QueuedItem;

public class BooleanEvent extends QueuedItem {
    public boolean visible;

    public BooleanEvent(boolean visible) {
        this.visible = visible;
    }
}
