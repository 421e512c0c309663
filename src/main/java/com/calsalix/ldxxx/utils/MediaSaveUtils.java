/*
 * Both public entry points call save with a fixed MIME type and a standard folder; save inserts an
 * empty MediaStore row, copies the bytes into it, and removes the row if copying fails.
 */
package com.calsalix.ldxxx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded file into the phone's gallery.
 */
public class MediaSaveUtils {

    public static Uri saveVideoToAlbum(Context context, String path) {
        return save(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", Environment.DIRECTORY_MOVIES);
    }

    public static Uri saveImageToAlbum(Context context, String path) {
        return save(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", Environment.DIRECTORY_PICTURES);
    }

    /**
     * The new gallery entry, or null when it could not be written.
     */
    public static Uri save(Context context, String path, Uri collection, String mimeType, String folder) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        // The gallery shows the file under its own name; the MIME type is the fixed one given, not
        // read from the file.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The RELATIVE_PATH column exists only from Android 10, so older versions are given no
        // folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        }
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return uri;
        } catch (IOException e) {
            // Deleting the half-written row keeps an empty or broken item out of the gallery.
            context.getContentResolver().delete(uri, null, null);
            return null;
        }
    }
}
