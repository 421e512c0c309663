/*
 * A fast click leaves the stored time alone, so clicks at 0, 300 and 600 ms give false, true,
 * false.
 */
package h.app.lib.common.util

import android.view.View
import java.util.WeakHashMap

/**
 * Drops a click that comes within 500 ms of the last one on the same view (or, with no view, of
 * the last such call).
 */
object ClickUtils {
    private const val INTERVAL = 500L
    /**
     * Weak keys let a view that is gone drop out of the map.
     */
    private val lastClicks = WeakHashMap<Any, Long>()

    @JvmStatic
    fun isFastClick(view: View): Boolean = isFast(view)

    @JvmStatic
    fun isFastClick(): Boolean = isFast(this)

    private fun isFast(key: Any): Boolean {
        val now = System.currentTimeMillis()
        val last = lastClicks[key]
        if (last != null && now - last < INTERVAL) return true
        lastClicks[key] = now
        return false
    }
}
