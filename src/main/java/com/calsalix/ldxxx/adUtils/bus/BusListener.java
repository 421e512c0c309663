package com.calsalix.ldxxx.adUtils.bus;

/**
 * UI 事件
 */
public interface BusListener {
    /**
     * 事件监听接口
     *
     * @param item，QueuedItem
     */
    void onEvent(QueuedItem item);
}
