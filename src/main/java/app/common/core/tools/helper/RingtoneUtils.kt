/*
 * Two static helpers over the system media store. applyRingtone gets a content URI for the audio
 * and passes it to RingtoneManager as the default ringtone. On Android 10 and later it gets the
 * URI by copying the file through MediaSaveUtils; on older versions it inserts a row that points
 * at the file path. If any step fails, it returns false. applyFile only asks the media scanner to
 * index a path and reports nothing back.
 */
package app.common.core.tools.helper

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.calsalix.ldxxx.utils.MediaSaveUtils
import java.io.File

/**
 * Makes a downloaded audio file the phone's ringtone.
 */
object RingtoneUtils {
    private const val TAG = "RingtoneUtils::"

    /**
     * Registers the file in the media store as a ringtone named title and sets it as the default
     * ringtone. False when the file is missing or the system refuses.
     */
    @JvmStatic
    fun applyRingtone(context: Context, title: String, path: String): Boolean {
        val file = File(path)
        // A missing file returns false before the media store is touched.
        if (!file.exists()) return false
        return try {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.TITLE, title)
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
            // Build.VERSION_CODES.Q is API 29.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Since Android 10 the media store takes no file path: the file is copied into the
                // ringtones folder, then marked.
                MediaSaveUtils.save(context, path, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/mpeg",
                    Environment.DIRECTORY_RINGTONES)?.also { context.contentResolver.update(it, values, null, null) }
            } else {
                // On older versions the row points at the existing file through DATA, so nothing
                // is copied.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
                context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            } ?: return false
            // Writing the default ringtone needs the write-settings permission. Without it this
            // throws SecurityException, and the catch turns that into false.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
            true
        } catch (e: Exception) {
            Log.e(TAG, "applyRingtone: ", e)
            false
        }
    }

    /**
     * Lets the media scanner index the file, so other apps see it.
     */
    @JvmStatic
    fun applyFile(context: Context, path: String) {
        // Both callbacks are null, so this returns at once and the caller never learns when the
        // scan finishes.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
