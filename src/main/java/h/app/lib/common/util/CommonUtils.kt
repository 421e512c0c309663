/*
 * Finds the answer part's ad activity from a context; as? also turns a null context into null.
 */
package h.app.lib.common.util

import android.content.Context
import com.belranex.answer.middle.base.BaseAdActivity

object CommonUtils {
    /**
     * The screen as the answer part's ad screen, or null when it is another kind.
     */
    @JvmStatic
    fun getAdActivity(context: Context?): BaseAdActivity? = context as? BaseAdActivity
}
