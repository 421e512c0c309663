/*
 * Event carrying one boolean, set only through its constructor.
 */
package com.calsalix.ldxxx.bean;

public class EB_UpdateUserInfo {
    public boolean update;

    public EB_UpdateUserInfo(boolean update) {
        this.update = update;
    }
}
