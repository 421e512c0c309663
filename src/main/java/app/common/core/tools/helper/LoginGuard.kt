/*
 * Opens the sign-in activity with the answer extra set to true, so the sign-in screen can tell the
 * request came from the answer part.
 */
package app.common.core.tools.helper

import android.content.Context
import android.content.Intent
import com.calsalix.ldxxx.activity.LoginByWxActivity

/**
 * Sends the user to the app's sign-in screen; a WeChat sign-in there signs the answer part in.
 */
object LoginGuard {
    const val EXTRA_ANSWER = "answer"

    @JvmStatic
    fun goLogin(context: Context) {
        context.startActivity(Intent(context, LoginByWxActivity::class.java).putExtra(EXTRA_ANSWER, true))
    }
}
