/*
 * Holds the event table as loaded and answers two questions about an id: whether it may be drawn
 * now, and what happens when it is; doEvent only reports the effect and the next id and changes
 * nothing itself.
 */
package com.calsalix.lib_restart

import com.google.gson.internal.LinkedTreeMap
import com.calsalix.lib_restart.utils.ParseUtils

/**
 * The events from events.json, by id: "event" (the text), "effect" ({key: change}), "include" and
 * "exclude" (conditions for drawing it), "branch" (["condition:next id", ...], the first that holds
 * leads on to that event) and "postEvent" (text shown after it when no branch holds).
 */
class EventRules {
    private var events = LinkedTreeMap<String, Any?>()

    fun initEvents(map: LinkedTreeMap<String, Any?>) {
        events = map
    }

    fun getCount(): Int = events.size

    fun isEligible(id: Int, dataStore: DataStore): Boolean {
        val event = events[id.toString()] ?: return false
        val include = LifeManager.getString("include", event)
        val exclude = LifeManager.getString("exclude", event)
        // An empty exclude has to be skipped, because check treats an empty condition as holding
        // and would bar the event.
        return dataStore.check(include) && (exclude.isEmpty() || !dataStore.check(exclude))
    }

    fun doEvent(id: Int, dataStore: DataStore): Map<String, Any> {
        // An unknown id throws here, so ids should pass isEligible first.
        val event = events[id.toString()]!!
        val result = hashMapOf<String, Any>(
            "effect" to LifeManager.getObject("effect", event),
            "desc" to LifeManager.getString("event", event)
        )
        val branch = LifeManager.getArray("branch", event).map { it.toString() }
            .firstOrNull { dataStore.check(it.substringBeforeLast(':')) }
        val postEvent = LifeManager.getString("postEvent", event)
        if (branch != null) result["next"] = ParseUtils.toInt(branch.substringAfterLast(':'))
        else if (postEvent.isNotEmpty()) result["postEvent"] = postEvent
        return result
    }
}
