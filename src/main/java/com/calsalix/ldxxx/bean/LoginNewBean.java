/*
 * Extends UserInfo, so one parsed login reply gives the profile fields plus the id and the token.
 */
package com.calsalix.ldxxx.bean;

/**
 * Content of the login calls: the signed-in user, with its id and the token later requests carry.
 */
public class LoginNewBean extends UserInfo {
    public String userId;
    public String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
