/*
 * Caches audio in the app's cache folder and plays it through one static MediaPlayer, which
 * downloadAndPlay and release both guard with the class lock.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays one ringtone preview at a time.
 */
public class MediaPlayerUtils {
    public static MediaPlayer player;

    /**
     * Downloads the audio into the cache folder (once) and plays it, in place of any preview
     * playing. Blocks while downloading, so it is called off the UI thread.
     */
    public static void downloadAndPlay(String url, Context context) {
        try {
            // Named by the URL's last path segment, so URLs ending in the same name share one
            // cached file.
            File file = new File(context.getCacheDir(), "audio-" + Uri.parse(url).getLastPathSegment());
            if (!file.exists()) {
                // Writing to a .download file and renaming afterwards means an interrupted
                // download never leaves a file that exists() would take as complete.
                File part = new File(file.getPath() + ".download");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
            // This is the same lock as release(), so two previews finishing together leave only
            // one player; on IOException nothing plays.
            synchronized (MediaPlayerUtils.class) {
                release();
                player = new MediaPlayer();
                player.setDataSource(file.getPath());
                player.prepare();
                player.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
