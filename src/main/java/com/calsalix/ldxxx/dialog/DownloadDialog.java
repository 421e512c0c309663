/*
 * Shows a dialog, downloads one URL on a new thread with OkHttp, and writes the file into the
 * app's download folder. Progress and the final result are posted to the main looper, so views and
 * the listener are only touched on the main thread. The dialog can't be cancelled by the user;
 * only finish closes it. Exactly one of onDownloaded or error is called for each dialog.
 */
package com.calsalix.ldxxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalix.ldxxx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shows the progress of one download into the app's download folder; it shows itself and closes
 * when done. The listener hears the result on the main thread.
 */
public class DownloadDialog {
    /**
     * Static, so every download shares one client and its connection pool.
     */
    public static OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        void error(String msg);

        void onDownloaded(String localPath);
    }

    public Context context;
    public String url;
    public DownloadListener listener;
    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView tvProgress;
    /**
     * Bound to the main looper so the background thread can post UI updates.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public DownloadDialog(Context context, String url, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);
        // Back and outside touches can't close it, so the dialog stays until finish runs.
        dialog.setCancelable(false);
        progressBar = dialog.findViewById(R.id.pb_progress);
        tvProgress = dialog.findViewById(R.id.tv_progress);
        dialog.show();
        // The download starts after show, so the dialog is visible before the first progress
        // update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /**
     * Runs on the worker thread. getExternalFilesDir returns null when external storage is
     * unavailable, and the internal files dir is used then.
     */
    public final void download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx status or a missing body goes to the catch below as an error such as
                // "HTTP 404".
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; then no progress is shown, but
            // the copy still completes.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Multiplies before dividing, in long, so 4096 of 8192 bytes gives 50
                        // without truncating to 0 or overflowing.
                        showProgress((int) (done * 100 / total));
                    }
                }
            }
            // Called after the inner try has closed the output stream, so the file is complete
            // when the listener gets the path.
            finish(file.getAbsolutePath(), null);
        } catch (Exception e) {
            // Removes a partial file on any failure. The message passed on may be null if the
            // exception had none.
            file.delete();
            finish(null, e.getMessage());
        }
    }

    public final void showProgress(final int percent) {
        // Posts one update per buffer read, and the views are touched on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                tvProgress.setText("下载中 " + percent + "%");
            }
        });
    }

    public final void finish(final String path, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A non-null path means success; otherwise error is the message, possibly null.
                if (path != null) {
                    listener.onDownloaded(path);
                } else {
                    listener.error(error);
                }
            }
        });
    }
}
