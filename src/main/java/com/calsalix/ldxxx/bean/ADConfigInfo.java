/*
 * Ad settings from the server, holding which reward-video slot to load.
 */
package com.calsalix.ldxxx.bean;

public class ADConfigInfo {
    /**
     * The reward-video slot id; empty means the built-in one.
     */
    public String encourageId;

    public String getEncourageId() {
        return encourageId;
    }
}
