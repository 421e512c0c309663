package app.common.core.tools.helper

import android.content.Context
import com.calsalix.ldxxx.MyApplication
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Sends the user to the WeChat sign-in; its answer comes back through the WeChat entry activity.
 */
object LoginGuard {
    @JvmStatic
    fun goLogin(context: Context) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = context.packageName
        MyApplication.wxApi.sendReq(req)
    }
}
