/*
 * Holds one summary score. Its grade is worked out once at construction from key and value, and
 * unit() is 岁 for AGE and 分 otherwise.
 */
package com.calsalix.lib_restart

/** One row of the summary: a final score and its level. */
class SummaryBean(val key: String, val value: Int) {
    val grade: Int = RestartStats.getLevel(key, value)
    var description: String = ""
        private set

    fun setDescription(description: String) {
        this.description = description
    }

    fun unit(): String = if (key == "AGE") "岁" else "分"
}
