/*
 * Holds server switches and counts as ints. value is a String, so the ad-off test is against the
 * text "1" and not the number.
 */
package com.calsalix.ldxxx.bean;

/**
 * The app's switches (content of system/getSwitch). value "1" turns the ads off.
 */
public class MyAppServerConfigInfo {
    public String value;
    public int showBounced;
    public int provinceStatus;
    public int forceLogin;
    public int delayTime;
    public int forceAdICount;

    public String getValue() {
        return value;
    }

    public int getShowBounced() {
        return showBounced;
    }

    public int getProvinceStatus() {
        return provinceStatus;
    }

    public int getForceLogin() {
        return forceLogin;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getForceAdICount() {
        return forceAdICount;
    }
}
