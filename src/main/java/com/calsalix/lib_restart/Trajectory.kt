package com.calsalix.lib_restart

/** One year of a life: the age, its TalentRecords and EventRecords in order, and whether the life ends. */
data class Trajectory(val age: Int, val records: ArrayList<Any>, val isEnd: Boolean)
