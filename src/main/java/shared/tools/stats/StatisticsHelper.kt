/*
 * Only writes an info log. Event share, key type and value 1 log as share {type=1}.
 */
package shared.tools.stats

import android.util.Log

/**
 * Records an analytics event: the event id with one key and value.
 */
object StatisticsHelper {
    @JvmStatic
    fun report(eventId: String, key: String, value: String) {
        Log.i("Statistics", "$eventId {$key=$value}")
    }
}
