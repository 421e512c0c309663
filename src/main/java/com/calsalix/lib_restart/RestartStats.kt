/*
 * Maps a value to a level from 0 to 3 by counting the thresholds it reaches, and draws that
 * level's background. Types without their own thresholds use PROPERTY. Only TIMES and achievement
 * have level texts; other types give "".
 */
package com.calsalix.lib_restart

import android.view.View

/** Levels 0-3 of a value (restart count, achievements, unlock %, or a summary score) and their look. */
object RestartStats {
    private val THRESHOLDS = mapOf(
        "TIMES" to intArrayOf(1, 10, 50),
        "achievement" to intArrayOf(1, 5, 10),
        "event" to intArrayOf(20, 50, 80),
        "talent" to intArrayOf(20, 50, 80),
        "AGE" to intArrayOf(40, 70, 90),
        "SUM" to intArrayOf(40, 80, 120)
    )
    private val PROPERTY = intArrayOf(5, 10, 20)
    private val TEXTS = mapOf(
        "TIMES" to listOf("还未重开", "初入轮回", "轮回常客", "轮回老手"),
        "achievement" to listOf("尚无成就", "小有成就", "成就满满", "成就大师")
    )

    /**
     * The thresholds are ascending, so the count is the level. TIMES 12 reaches 1 and 10, giving
     * 2; an unknown type with 7 reaches only 5, giving 1.
     */
    fun getLevel(type: String, value: Int): Int = (THRESHOLDS[type] ?: PROPERTY).count { value >= it }

    fun getLevelText(type: String, value: Int): String = TEXTS[type]?.get(getLevel(type, value)) ?: ""

    fun setLevelBackground(view: View, level: Int) {
        LifeManager.updateTalentItemBg(view, false, level)
    }
}
