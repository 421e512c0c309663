/*
 * A process-wide flag, off by default; isAutoDownload reads it.
 */
package shared.tools.app.util.ad

/**
 * Ad options: whether an ad's app download may start without asking.
 */
object AdSettings {
    var autoDownload = false

    fun isAutoDownload(): Boolean = autoDownload
}
