/*
 * Tracks one life and the progress kept across lives: initAge loads the age table, restart sets
 * the starting values and talents, finishRestart records them as the first highs, then nextAge
 * advances a year at a time while change and applyEffect alter values and check tests conditions
 * through get.
 */
package com.calsalix.lib_restart

import android.content.Context
import com.google.gson.internal.LinkedTreeMap
import com.calsalix.lib_restart.utils.ParseUtils
import java.util.TreeMap

/**
 * The values of the life being lived (CHR, INT, STR, MNY, SPR, LIF, AGE, the talents TLT and events
 * EVT, and the highest value of each property, H + key), and what is kept from one life to the next
 * in SharedPreferences: the kept talent EXT, the restart count TMS, the achievements ACHV ("id,ticks")
 * and the talents and events ever met (RTLT, REVT).
 */
class DataStore {
    private val ages = TreeMap<Int, Any>()
    private val data = HashMap<String, Any>()
    /**
     * Read through LifeViewModel's context each time, so LifeViewModel.initialize must have run
     * first.
     */
    private val prefs
        get() = LifeViewModel.getAppContext().getSharedPreferences("lib_restart", Context.MODE_PRIVATE)

    val properties: Map<String, Int>
        get() = PROPERTIES.associateWith { ParseUtils.toInt(data[it]) }

    /** age.json: from each age listed on, the events [[id, weight], ...] drawn and the talents added. */
    fun initAge(map: LinkedTreeMap<String, Any?>) {
        ages.clear()
        map.forEach { (age, entry) -> ages[ParseUtils.toInt(age)] = entry ?: return@forEach }
    }

    fun restart(start: Map<String, Any>) {
        data.clear()
        PROPERTIES.forEach { data[it] = ParseUtils.toInt(start[it]) }
        // SPR starts at 5 unless start gives it; LIF 1 means alive, and AGE -1 makes the first
        // nextAge report age 0.
        if (!start.containsKey("SPR")) data["SPR"] = 5
        data["LIF"] = 1
        data["AGE"] = -1
        data["EVT"] = ArrayList<String>()
        data["TLT"] = ArrayList<String>()
        // The lists are emptied before the starting talents go in, so no talent carries over;
        // data.clear also removed the H keys, so no high moves until finishRestart.
        change("TLT", start["TLT"] ?: emptyList<String>())
    }

    /** The starting values, talents applied, are the first highest values. */
    fun finishRestart() {
        (PROPERTIES + "AGE").forEach { data["H$it"] = ParseUtils.toInt(data[it]) }
    }

    fun nextAge(): Map<String, Any> {
        change("AGE", 1)
        val age = ParseUtils.toInt(data["AGE"])
        // For example, with entries for ages 0 and 10, age 7 draws from age 0's entry; before the
        // first listed age an empty entry is used.
        val entry = ages.floorEntry(age)?.value ?: LinkedTreeMap<String, Any>()
        return hashMapOf(
            "age" to age,
            "event" to LifeManager.getArray("event", entry),
            "talent" to LifeManager.getArray("talent", entry)
        )
    }

    fun isEnd(): Boolean = ParseUtils.toInt(data["LIF"]) < 1

    fun getData(): Map<String, Any> = data

    /** Adds ids to TLT, EVT (and to those ever met) or ACHV; adds a number to any other value. */
    @Suppress("UNCHECKED_CAST")
    fun change(key: String, value: Any) {
        when (key) {
            "TLT", "EVT" -> {
                val list = data.getOrPut(key) { ArrayList<String>() } as ArrayList<String>
                (value as? Collection<*> ?: listOf(value)).forEach {
                    val id = ParseUtils.toInt(it).toString()
                    if (id !in list) list.add(id)
                    save("R$key", id)
                }
            }
            "ACHV" -> save(key, "${ParseUtils.toInt(value)},${System.currentTimeMillis()}")
            else -> {
                val now = ParseUtils.toInt(data[key]) + ParseUtils.toInt(value)
                data[key] = now
                // Highs follow only keys that have an H entry: with HSTR 8, STR 6 plus 3 gives 9
                // and HSTR 9, then minus 5 gives 4 with HSTR still 9.
                if (data.containsKey("H$key")) data["H$key"] = maxOf(ParseUtils.toInt(data["H$key"]), now)
            }
        }
    }

    fun applyEffect(effect: Map<*, *>) {
        effect.forEach { (key, value) -> change(key.toString(), value ?: 0) }
    }

    /**
     * SUM example: highs CHR 5, INT 6, STR 4, MNY 3, SPR 7 and AGE 81 give 18 + 14 + 40 = 72, the
     * age halved by integer division; ACHV returns a copy.
     */
    fun get(key: String): Any? = when (key) {
        "SUM" -> listOf("HCHR", "HINT", "HSTR", "HMNY").sumOf { ParseUtils.toInt(data[it]) } +
                ParseUtils.toInt(data["HSPR"]) * 2 + ParseUtils.toInt(data["HAGE"]) / 2
        "ACHV" -> ArrayList(saved(key))
        "CACHV" -> saved("ACHV").size
        "RTLT", "REVT" -> saved(key).size
        "EXT", "TMS" -> prefs.getString(key, "")
        else -> data[key]
    }

    fun getString(key: String): String = get(key).toString()

    fun set(key: String, value: Any) {
        if (key == "EXT" || key == "TMS") prefs.edit().putString(key, value.toString()).apply()
        else data[key] = value
    }

    /**
     * Whether a condition holds: terms joined by | (any) and & (all, binding tighter), each
     * KEY op value with op one of > < >= <= = != or ? / ! (holds any / none of [id, ...]).
     * An empty condition holds.
     */
    fun check(condition: String): Boolean {
        if (condition.isBlank()) return true
        // Splitting on | before & makes & bind tighter: A&B|C is tested as A&B, or C; parentheses
        // are not recognised.
        if ('|' in condition) return condition.split('|').any { check(it) }
        if ('&' in condition) return condition.split('&').all { check(it) }
        val match = TERM.matchEntire(condition.trim()) ?: return false
        val (key, op, target) = match.destructured
        val value = get(key)
        if (op == "?" || op == "!") {
            val ids = target.trim('[', ']', ' ').split(',').map { ParseUtils.toInt(it).toString() }
            // A single value is wrapped, so AGE?[10,20] works on a number; ? holds when any listed
            // id is held, and ! when none is.
            val held = (value as? Collection<*> ?: listOf(value)).map { ParseUtils.toInt(it).toString() }
            return ids.any { it in held } == (op == "?")
        }
        val cmp = ParseUtils.toInt(value).compareTo(ParseUtils.toInt(target))
        return when (op) {
            ">" -> cmp > 0
            "<" -> cmp < 0
            ">=" -> cmp >= 0
            "<=" -> cmp <= 0
            "=" -> cmp == 0
            else -> cmp != 0
        }
    }

    /**
     * The set returned by preferences must not be changed in place, so save writes a new set built
     * with +.
     */
    private fun saved(key: String): Set<String> = prefs.getStringSet(key, emptySet())!!

    private fun save(key: String, item: String) {
        val set = saved(key)
        val id = item.substringBefore(',')
        // Records are matched on the part before the comma, so an achievement keeps its first
        // time; R records have no comma and match whole.
        if (set.any { it.substringBefore(',') == id }) return
        prefs.edit().putStringSet(key, set + item).apply()
    }

    companion object {
        private val PROPERTIES = listOf("CHR", "INT", "STR", "MNY", "SPR")
        /**
         * Two-character operators come first in the alternation, so AGE>=5 reads as >= with target
         * 5 rather than > with target =5.
         */
        private val TERM = Regex("(\\w+)\\s*(>=|<=|!=|[<>=?!])\\s*(.+)")
    }
}
