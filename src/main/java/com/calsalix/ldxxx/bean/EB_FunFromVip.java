/*
 * Carries an item id, a file path and two int codes for the pending action. It implements
 * Serializable, so it can be put in a Bundle or Intent extra.
 */
package com.calsalix.ldxxx.bean;

import java.io.Serializable;

/**
 * The action a user started before signing in or buying VIP, resumed afterwards.
 */
public class EB_FunFromVip implements Serializable {
    public String id;
    public String path;
    public int operationType;
    public int mediaType;

    public EB_FunFromVip(String id, String path, int operationType, int mediaType) {
        this.id = id;
        this.path = path;
        this.operationType = operationType;
        this.mediaType = mediaType;
    }
}
