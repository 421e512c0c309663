/*
 * Wraps the SummaryBean constructor; the shown code always returns a bean.
 */
package com.calsalix.lib_restart

object SummaryBeanFactory {
    fun create(key: String, value: Int): SummaryBean? = SummaryBean(key, value)
}
