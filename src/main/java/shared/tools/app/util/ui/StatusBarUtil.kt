/*
 * Looks the dimen up in the system resources under the android package, in device pixels.
 */
package shared.tools.app.util.ui

import android.content.res.Resources

/**
 * The system status bar's height, in pixels (0 where the system names none).
 */
object StatusBarUtil {
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
