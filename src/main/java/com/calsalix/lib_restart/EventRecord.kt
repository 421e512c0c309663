/*
 * An event's type and text, with postContent null when there is none.
 */
package com.calsalix.lib_restart

data class EventRecord(val type: String, val content: String, val postContent: String?)
