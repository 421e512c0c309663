/*
 * Prices stay as the strings the server sent. The discount label is the factor times ten, so
 * memRight 0.8 shows as 8折.
 */
package com.calsalix.ldxxx.bean;

/**
 * A VIP plan card. memRight is the discount factor (0.5 shows as 5折); 0 and 1 mean none.
 */
public class VipPackageInfo {
    public String memDesc;
    public String todayPrice;
    public String originalPrice;
    public double memRight;

    public String getMemDesc() {
        return memDesc;
    }

    public String getTodayPrice() {
        return todayPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public double getMemRight() {
        return memRight;
    }
}
