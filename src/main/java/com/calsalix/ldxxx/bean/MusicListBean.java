/*
 * One page of music items, using the same MusicItemBean type as the audio history.
 */
package com.calsalix.ldxxx.bean;

import com.belranex.answer.model.MusicItemBean;

import java.util.ArrayList;

public class MusicListBean {
    public boolean isLastPage;
    public ArrayList<MusicItemBean> musicList;

    public boolean isLastPage() {
        return isLastPage;
    }

    public ArrayList<MusicItemBean> getMusicList() {
        return musicList;
    }
}
