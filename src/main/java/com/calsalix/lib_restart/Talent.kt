/*
 * Keeps a talent's display fields in Info, apart from the condition TalentManager checks before
 * using it and its trigger limit.
 */
package com.calsalix.lib_restart

/** A talent from talents.json: what the player sees, and when it triggers (at most maxTriggers times). */
class Talent(val info: Info, val condition: String, val maxTriggers: Int) {
    class Info(
        val id: Int,
        val name: String,
        val description: String,
        val grade: Int,
        val effect: Map<Any, Any>
    )
}
