/*
 * One process-wide instance is made with the class. shouldShowSplash just follows
 * AppConfig.isAdEnabled, and log writes debug lines under SplashHelper::.
 */
package h.app.lib.core.helper

import android.util.Log
import h.app.lib.common.config.AppConfig

/**
 * Decides whether the splash (an ad screen) shows again when the user comes back.
 */
class SplashHelper {
    fun shouldShowSplash(): Boolean = AppConfig.isAdEnabled()

    companion object {
        private val instance = SplashHelper()

        fun getInstance(): SplashHelper = instance

        fun log(msg: String) {
            Log.d("SplashHelper::", msg)
        }
    }
}
