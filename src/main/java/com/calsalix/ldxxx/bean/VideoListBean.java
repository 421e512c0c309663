/*
 * One page of videos, with isLastPage telling whether paging stops after this page.
 */
package com.calsalix.ldxxx.bean;

import java.util.ArrayList;

public class VideoListBean {
    public boolean isLastPage;
    public ArrayList<MediaDetailsInfo> videoList;

    public boolean isLastPage() {
        return isLastPage;
    }

    public ArrayList<MediaDetailsInfo> getVideoList() {
        return videoList;
    }
}
