package com.calsalix.lib_restart

/**
 * An achievement from achievement.json. [opportunity] is when it is checked (START, TRAJECTORY or
 * SUMMARY), [condition] what must hold then; [achieved] is filled by ProgressTracker.listAchievements.
 */
data class Achievement(
    val id: Int,
    val name: String,
    val description: String,
    val grade: Int,
    val hide: Int,
    val opportunity: String,
    val condition: String,
    val achieved: Boolean = false
)
