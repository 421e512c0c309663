/*
 * Only v_t has a setter; memberId and openId are public fields that get filled directly, for
 * example by the JSON parser.
 */
package com.calsalix.ldxxx.bean;

/**
 * The pay server's account: memberId and openId go with each order; v_t is set after a paid one.
 */
public class LoginBean {
    public String memberId;
    public String openId;
    public long v_t;

    public String getMemberId() {
        return memberId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setV_t(long v_t) {
        this.v_t = v_t;
    }
}
