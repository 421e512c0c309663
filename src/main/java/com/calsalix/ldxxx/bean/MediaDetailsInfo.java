/*
 * Describes one wallpaper item parsed from the server. The URL fields that are set depend on the
 * kind of item. For ad pages, only layoutType and mAdId are needed. Most fields are read-only
 * through getters.
 */
package com.calsalix.ldxxx.bean;

import java.io.Serializable;

/**
 * One wallpaper: a video (movUrl, cover visitUrl) or an image (imgUrl). layoutType 0 is content;
 * any other value is an ad page loaded with mAdId.
 */
public class MediaDetailsInfo implements Serializable {
    public String id;
    public String title;
    public String authorName;
    public String imgUrl;
    public String visitUrl;
    public String movUrl;
    /**
     * isLike has a setter, so the like state can change locally after parsing without a new fetch.
     */
    public boolean isLike;
    public int layoutType;
    public String mAdId;
    public String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public String getMovUrl() {
        return movUrl;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getmAdId() {
        return mAdId;
    }

    /**
     * type is the other field set after creation rather than by the server reply alone.
     */
    public void setType(String type) {
        this.type = type;
    }
}
