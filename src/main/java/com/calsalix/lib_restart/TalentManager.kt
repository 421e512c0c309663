/*
 * Holds the talent pool, keyed by the JSON id string, and the player's current picks. initTalents
 * fills the pool and draw offers ten for picking. The draw screen writes selectedTalents, and
 * doTalent looks talents up by numeric id.
 */
package com.calsalix.lib_restart

import com.google.gson.internal.LinkedTreeMap
import com.calsalix.lib_restart.utils.ParseUtils

/** The talent pool from talents.json and the talents picked for the next life. */
class TalentManager {
    private val talents = LinkedHashMap<String, Talent>()
    val selectedTalents = ArrayList<Talent>()

    fun initTalents(map: LinkedTreeMap<String, Any?>) {
        // Reloading replaces the pool. Null entries are skipped, and the LinkedHashMap keeps the
        // JSON order.
        talents.clear()
        map.forEach { (id, entry) ->
            val info = Talent.Info(
                ParseUtils.toInt(id),
                LifeManager.getString("name", entry ?: return@forEach),
                LifeManager.getString("description", entry),
                ParseUtils.toInt(LifeManager.getString("grade", entry)),
                LifeManager.getObject("effect", entry)
            )
            val max = LifeManager.getString("max", entry)
            // A missing max means one trigger, and "3" means three.
            talents[id] = Talent(info, LifeManager.getString("condition", entry), if (max.isEmpty()) 1 else ParseUtils.toInt(max))
        }
    }

    /** The size of the pool. */
    fun getCount(): Int = talents.size

    /** How many talents are picked. */
    fun pickedCount(): Int = selectedTalents.size

    /**
     * The !! throws for an id that is not in the pool.
     */
    fun getTalent(id: String): Talent = talents[id]!!

    /** The talent's info when its condition holds now, else null. */
    fun doTalent(id: Int, dataStore: DataStore): Talent.Info? =
        talents[id.toString()]?.takeIf { dataStore.check(it.condition) }?.info

    /** Ten talents drawn at random; the one kept from the last life (its id, or "") comes first. */
    fun draw(keptId: String): List<Talent> {
        val kept = talents[keptId]
        // With keptId "7" in the pool, talent 7 leads and nine others follow, none twice. With ""
        // all ten are random, and a pool under ten gives fewer.
        return (listOfNotNull(kept) + talents.values.shuffled().filter { it != kept }).take(10)
    }
}
