/*
 * A wrapper whose one list holds the audio items kept as history.
 */
package com.calsalix.ldxxx.bean;

import com.belranex.answer.model.MusicItemBean;

import java.util.ArrayList;

public class AudioHistoryData {
    public ArrayList<MusicItemBean> list;
}
