/*
 * Lenient number reading for JSON values, falling back to 0 or a caller default.
 */
package com.calsalix.lib_restart.utils

object ParseUtils {
    /** A number (Gson reads JSON numbers as Double) or a numeric string; anything else gives 0. */
    fun toInt(value: Any?): Int = (value as? Number)?.toInt() ?: parseInt(value)

    /**
     * Goes through Double, so "12.7" gives 12.
     */
    fun parseInt(value: Any?): Int = value?.toString()?.trim()?.toDoubleOrNull()?.toInt() ?: 0

    fun toLong(value: String, def: Long): Long = value.trim().toLongOrNull() ?: def
}
