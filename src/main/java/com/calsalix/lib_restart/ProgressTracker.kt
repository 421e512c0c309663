package com.calsalix.lib_restart

import com.google.gson.internal.LinkedTreeMap
import com.calsalix.lib_restart.utils.ParseUtils

/** The achievements from achievement.json; unlocked ones are kept in the DataStore under ACHV. */
class ProgressTracker {
    private val achievements = ArrayList<Achievement>()

    fun initAchievements(map: LinkedTreeMap<String, Any?>) {
        achievements.clear()
        map.forEach { (id, a) ->
            achievements += Achievement(
                ParseUtils.toInt(id),
                LifeManager.getString("name", a ?: return@forEach),
                LifeManager.getString("description", a),
                ParseUtils.toInt(LifeManager.getString("grade", a)),
                ParseUtils.toInt(LifeManager.getString("hide", a)),
                LifeManager.getString("opportunity", a),
                LifeManager.getString("condition", a)
            )
        }
    }

    /** Unlocks each achievement checked at this opportunity whose condition holds. */
    fun achieve(opportunity: String, dataStore: DataStore) {
        achievements.filter { it.opportunity == opportunity && dataStore.check(it.condition) }
            .forEach { dataStore.change("ACHV", it.id) }
    }

    fun listAchievements(dataStore: DataStore): List<Achievement> {
        val unlocked = (dataStore.get("ACHV") as List<*>).map { it.toString().substringBefore(',') }
        return achievements.map { it.copy(achieved = it.id.toString() in unlocked) }
    }
}
