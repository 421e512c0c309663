/*
 * A plain value for one talent line of a year, compared field by field.
 */
package com.calsalix.lib_restart

data class TalentRecord(val type: String, val name: String, val description: String, val grade: Int)
