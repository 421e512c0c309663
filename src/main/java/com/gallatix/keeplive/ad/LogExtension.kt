/*
 * A debug-level Logcat line: "started".log("Lock") logs started under the tag Lock.
 */
package com.gallatix.keeplive.ad

import android.util.Log

/**
 * Logs this text under the given tag (Java: LogExtensionKt.log(msg, tag)).
 */
fun String.log(tag: String) {
    Log.d(tag, this)
}
