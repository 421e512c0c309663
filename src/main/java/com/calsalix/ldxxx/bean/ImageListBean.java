/*
 * One page of images: photoList holds this page's items, and isLastPage tells whether paging stops
 * here.
 */
package com.calsalix.ldxxx.bean;

import java.util.ArrayList;

public class ImageListBean {
    public boolean isLastPage;
    public ArrayList<MediaDetailsInfo> photoList;

    public boolean isLastPage() {
        return isLastPage;
    }

    public ArrayList<MediaDetailsInfo> getPhotoList() {
        return photoList;
    }
}
