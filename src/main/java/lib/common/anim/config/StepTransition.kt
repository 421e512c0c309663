/*
 * Defaults are no delay and 300 ms. delay() chains, and durationMs is set directly.
 */
package lib.common.anim.config

/**
 * How a transition runs: its start delay (ms) and length (ms).
 */
class StepTransition {
    var delayMs = 0L
    var durationMs = 300L

    fun delay(ms: Long): StepTransition {
        delayMs = ms
        return this
    }
}
