/*
 * Holds v_t as a String, while LoginBean keeps v_t as a long.
 */
package com.calsalix.ldxxx.bean;

public class PayRulsetBean {
    public String v_t;

    public String getV_t() {
        return v_t;
    }
}
