/*
 * Event holding the item id, the file location and the code that picks ringtone or call-show.
 */
package com.calsalix.ldxxx.bean;

/**
 * Asks MainActivity to set a file: type 7 sets it as the ringtone, 8 as the call-show video.
 */
public class EB_SetRing {
    public String id;
    public String audioUrl;
    public int type;

    /**
     * The two-argument form defaults type to 7, the ringtone case.
     */
    public EB_SetRing(String id, String audioUrl) {
        this(id, audioUrl, 7);
    }

    public EB_SetRing(String id, String audioUrl, int type) {
        this.id = id;
        this.audioUrl = audioUrl;
        this.type = type;
    }
}
