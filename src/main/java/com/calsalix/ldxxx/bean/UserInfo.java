/*
 * Profile and membership state. visitor marks a guest account, and LoginNewBean extends this class
 * with an id and a token.
 */
package com.calsalix.ldxxx.bean;

/**
 * The signed-in user (content of user/getInfo). memberStatus "1" is a member until memberEnd (ms).
 */
public class UserInfo {
    public String uuid;
    public String nikeName;
    public String iconPath;
    public String phoneNum;
    public boolean visitor;
    /**
     * A String, so membership is tested against the text "1"; any other value, or null, is not a
     * member.
     */
    public String memberStatus;
    public long memberEnd;

    public String getUuid() {
        return uuid;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public long getMemberEnd() {
        return memberEnd;
    }
}
