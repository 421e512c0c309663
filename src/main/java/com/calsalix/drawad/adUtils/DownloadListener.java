/*
 * Receives the DownloadDialog result for one AdHelper request. A failure shows a toast, and a
 * finished file goes, with the stored action and media types, to a DownloadResultTask run on the
 * UI thread.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;

import com.calsalix.ldxxx.dialog.DownloadDialog;
import com.calsalix.ldxxx.utils.ToastUtils;

public class DownloadListener implements DownloadDialog.DownloadListener {
    public final AdHelper adHelper;
    public final int actionType;
    public final int mediaType;

    public DownloadListener(AdHelper adHelper, int actionType, int mediaType) {
        this.adHelper = adHelper;
        this.actionType = actionType;
        this.mediaType = mediaType;
    }

    @Override
    public void error(String message) {
        ToastUtils.showToast(adHelper.context, "下载失败！");
    }

    @Override
    public void onDownloaded(String path) {
         ((Activity) adHelper.context).runOnUiThread(new DownloadResultTask(this, path));
     }
}
