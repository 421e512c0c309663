/*
 * The reward toast text is "+", the money, a space, then the tips. A null context shows nothing.
 */
package lib.common.app.utils.helper

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /**
     * The reward toast: the money earned and the tip that goes with it.
     */
    fun showCustomToast(context: Context?, tips: String, money: String) {
        if (context == null) return
        Toast.makeText(context, "+$money $tips", Toast.LENGTH_SHORT).show()
    }
}
