// Stand-in for danikula videocache's HttpProxyCacheServer: no local proxy; preload fetches the start of a video into the cache folder.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * A video cached whole plays from its file; any other plays from its own URL.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    /**
     * Fetches the first percent of the video in the background (all of it from 100 on), unless it
     * is already cached whole.
     */
    public void preload(final String url, final int percent) {
        if (cacheFile(url).exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, percent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void fetch(String url, int percent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long length = connection.getContentLengthLong();
        long limit = percent >= 100 || length < 0 ? Long.MAX_VALUE : length * percent / 100;
        cacheDir.mkdirs();
        File part = new File(cacheDir, cacheFile(url).getName() + ".download");
        long done = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while (done < limit && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
            }
        } finally {
            connection.disconnect();
        }
        if (length < 0 || done >= length) {
            part.renameTo(cacheFile(url));
        }
    }

    File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Named by the URL's MD5 hex alone; the library's default naming also appends the
            // URL's file extension when it has one.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
