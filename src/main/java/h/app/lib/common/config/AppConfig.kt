/*
 * Process-wide mutable settings for the answer part. The page URLs are built from the backend's
 * base URL on every read, so a base URL change shows at once.
 */
package h.app.lib.common.config

import app.common.core.tools.config.AppSettings
import app.common.core.repository.RemoteRepository

/**
 * The answer part's app-wide state and settings.
 */
object AppConfig {
    var mainActivityAlive = false
    var bottomBarHeight = 0
    var debugMode = false
    var logEnabled = false

    /** The agreement and privacy pages, served by the app's backend. */
    val userAgreementUrl: String
        get() = RemoteRepository.baseUrl() + "page/agreement"
    val privacyPolicyUrl: String
        get() = RemoteRepository.baseUrl() + "page/privacy"

    /** Ads are on unless the server's switches turn the video ads off. */
    fun isAdEnabled(): Boolean = AppSettings.videoAd
}
