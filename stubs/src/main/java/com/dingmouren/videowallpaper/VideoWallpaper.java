// Stand-in for DingMouRen's VideoWallpaper: a live wallpaper that loops a video file; set through the system chooser.
package com.dingmouren.videowallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class VideoWallpaper extends WallpaperService {
    private static final String PREFS = "video_wallpaper";

    /** Keeps the video's path and opens the system's live-wallpaper chooser on this wallpaper. */
    public void setToWallPaper(Context context, String videoPath) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("path", videoPath).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaper.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            private MediaPlayer player;

            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                String path = getSharedPreferences(PREFS, MODE_PRIVATE).getString("path", null);
                if (path == null) {
                    return;
                }
                try {
                    player = new MediaPlayer();
                    player.setSurface(holder.getSurface());
                    player.setDataSource(path);
                    player.setLooping(true);
                    player.setVolume(0f, 0f);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    onSurfaceDestroyed(holder);
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (player != null) {
                    if (visible) {
                        player.start();
                    } else {
                        player.pause();
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        };
    }
}
