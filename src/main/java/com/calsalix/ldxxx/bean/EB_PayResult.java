/*
 * An event that holds a single payment outcome code.
 */
package com.calsalix.ldxxx.bean;

public class EB_PayResult {
    /**
     * 0 is a paid order.
     */
    public int code;
}
