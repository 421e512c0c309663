/*
 * Applies a downloaded file on the UI thread according to the action and media types carried by
 * its DownloadListener. The file can become a wallpaper, a lock screen, a share or floating
 * window, an album save, a ringtone or a call video. An empty path means no file arrived, and only
 * a toast is shown. Action or media types that match no case do nothing.
 */
package com.calsalix.drawad.adUtils;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dingmouren.videowallpaper.VideoWallpaper;
import com.calsalix.ldxxx.activity.TransparentSettingActivity;
import com.calsalix.ldxxx.call.utils.SpHelper;
import com.calsalix.ldxxx.service.FloatWindowService;
import com.calsalix.ldxxx.service.LockScreenWindowService;
import com.calsalix.ldxxx.utils.MediaSaveUtils;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class DownloadResultTask implements Runnable {
    public final DownloadListener listener;
    public final String path;

    public DownloadResultTask(DownloadListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        // An empty path counts as failure, and the toast hints at the storage permission.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(listener.adHelper.context, "下载失败，请检查存储权限是否打开");
            return;
        }
        // Example: action 3 with media 0 starts LockScreenWindowService with the path, and action
        // 5 with media 0 saves the video to the album.
        switch (listener.actionType) {
            case 2://动/静态壁纸
                switch (listener.mediaType) { 
                    // Media 0 hands the path to VideoWallpaper; media 1 decodes the file into a
                    // bitmap for WallpaperManager.
                    case 0:
                        VideoWallpaper wallpaper = new VideoWallpaper();
                        wallpaper.setToWallPaper(listener.adHelper.context, path);
                        break;
                    case 1:
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(listener.adHelper.context);
                        try {
                            //设置壁纸
                            wallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                            // Only once setBitmap succeeded
                            ToastUtils.showToast(listener.adHelper.context, "设置壁纸成功！");
                        } catch (IOException e) {
                            // The IOException is only printed, so the user sees no toast.
                            e.printStackTrace();
                        }
                        break;
                }

                break;
            case 3://动/静态锁屏
                switch (listener.mediaType) {
                    case 1:
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(listener.adHelper.context);
                        try {
                            // FLAG_LOCK needs API 24 (N). Below that nothing is set and no
                            // success toast shows.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //设置锁屏
                                wallpaperManager.setBitmap(BitmapFactory.decodeFile(path),
                                        null, true, WallpaperManager.FLAG_LOCK);
                                ToastUtils.showToast(listener.adHelper.context, "设置锁屏成功！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 0:
                        // Media 0 passes the path to LockScreenWindowService with a fixed action
                        // and reports success at once, without waiting for the service.
                        Intent service = new Intent(listener.adHelper.context.getApplicationContext(), LockScreenWindowService.class);
                        service.putExtra("path", path);
                        service.setAction("action_full_screen_touch_disable");
                        listener.adHelper.context.startService(service);
                        ToastUtils.showToast(listener.adHelper.context, "设置锁屏成功！");
                        break;
                }

                break;
            case 4://桌面挂件
                switch (listener.mediaType) {
                    case 0:
                        // Media 0 shares the file through AdHelper.shareFile. Media 1 starts
                        // FloatWindowService and opens TransparentSettingActivity, and both
                        // receive the media type.
                        AdHelper.triggerShare(listener.adHelper, path);
                        break;
                    case 1:
                        Intent intent = new Intent(listener.adHelper.context.getApplicationContext(),
                                FloatWindowService.class);
                        intent.putExtra("path", path);
                        intent.putExtra("mediaType", listener.mediaType);
                        intent.setAction("action_full_screen_touch_disable");
                        listener.adHelper.context.startService(intent);
                        listener.adHelper.context.startActivity(new Intent(listener.adHelper.context,
                                TransparentSettingActivity.class)
                                .putExtra("mediaType", listener.mediaType));
                        break;
                }

                break;
            case 5://保存到手机
                // The success toast is shown before saving, whatever the media type.
                ToastUtils.showToast(listener.adHelper.context, "下载成功！");
                switch (listener.mediaType) {
                    case 0:
                        MediaSaveUtils.saveVideoToAlbum(listener.adHelper.context, path);
                        break;
                    case 1:
                        MediaSaveUtils.saveImageToAlbum(listener.adHelper.context, path);
                        break;
                }
                break;
            case 7://铃声
                // The file name serves as the ringtone's title.
                RingtoneAdUtils.setAsDefaultRingtone(listener.adHelper.context, RingtoneManager.TYPE_RINGTONE, path, new File(path).getName());
                break;
            case 8://设置来电秀
                // If setting the Uri for all ringtone types fails, only the incoming-call ringtone
                // is set and the task stops there, without storing the path or showing a toast. On
                // success the path is saved under sp_video_key.
                Uri videoUri = RingtoneAdUtils.findOrInsertVideoUri(listener.adHelper.context, path);
                if (!RingtoneAdUtils.setDefaultRingtoneForAllTypes(listener.adHelper.context, videoUri)) {
                    RingtoneManager.setActualDefaultRingtoneUri(listener.adHelper.context, RingtoneManager.TYPE_RINGTONE, videoUri);
                    break;
                }
                SpHelper.putString("sp_video_key", path);
                Log.d("铃声测试", "下载后path转URI：" + videoUri + ", path: " + path);
                ToastUtils.showToast(listener.adHelper.context, "设置来电秀成功！");
                break;
        }
    }
}
