/*
 * A wrapper whose one list holds the wallpaper items kept as video history.
 */
package com.calsalix.ldxxx.bean;

import java.util.ArrayList;

public class VideoHistoryData {
    public ArrayList<MediaDetailsInfo> list;
}
