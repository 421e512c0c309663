/*
 * Loads achievement definitions, then unlocks and lists them against a DataStore. initAchievements
 * must run first, since achieve and listAchievements only read the loaded list. Unlock state lives
 * in the DataStore, not here.
 */
package com.calsalix.lib_restart

import com.google.gson.internal.LinkedTreeMap
import com.calsalix.lib_restart.utils.ParseUtils

/** The achievements from achievement.json; unlocked ones are kept in the DataStore under ACHV. */
class ProgressTracker {
    private val achievements = ArrayList<Achievement>()

    /**
     * Replaces any earlier list. JSON keys become ids through ParseUtils.toInt, and a null entry
     * is skipped.
     */
    fun initAchievements(map: LinkedTreeMap<String, Any?>) {
        achievements.clear()
        map.forEach { (id, entry) ->
            achievements += Achievement(
                ParseUtils.toInt(id),
                LifeManager.getString("name", entry ?: return@forEach),
                LifeManager.getString("description", entry),
                ParseUtils.toInt(LifeManager.getString("grade", entry)),
                ParseUtils.toInt(LifeManager.getString("hide", entry)),
                LifeManager.getString("opportunity", entry),
                LifeManager.getString("condition", entry)
            )
        }
    }

    /** Unlocks each achievement checked at this opportunity whose condition holds. */
    fun achieve(opportunity: String, dataStore: DataStore) {
        // The filter builds its whole list before any change, so an unlock made here cannot make
        // another condition pass in the same call.
        achievements.filter { it.opportunity == opportunity && dataStore.check(it.condition) }
            .forEach { dataStore.change("ACHV", it.id) }
    }

    fun listAchievements(dataStore: DataStore): List<Achievement> {
        // An entry counts by its text up to the first comma, so "12" and "12,x" both mark
        // achievement 12.
        val unlocked = (dataStore.get("ACHV") as List<*>).map { it.toString().substringBefore(',') }
        return achievements.map { it.copy(achieved = it.id.toString() in unlocked) }
    }
}
