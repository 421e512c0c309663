/*
 * Single-method callback that passes a true/false result back to its caller.
 */
package com.calsalix.ldxxx.call.interfaces

interface BooleanCallback {
    fun onResult(result: Boolean)
}
