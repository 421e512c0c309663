/*
 * A small fluent animator for translationX: from sets the start at once, and to animates with the
 * step's delay and duration. With from at x -300 and to at x 0 with delay 100, the view jumps 300
 * px left, then slides back over 300 ms after 100 ms.
 */
package lib.common.anim

import android.view.View
import lib.common.anim.config.StepTransition
import lib.common.anim.property.ViewProperty
import lib.common.anim.state.TransitionState

/**
 * Animates a view from one state to another: target(view).begin().from(a).to(b, step).
 */
object TransitionFactory {
    fun target(view: View): Transition = Transition(view)

    class Transition(private val view: View) {
        // Exists only for the call chain; it changes nothing.
        fun begin(): Transition = this

        fun from(state: TransitionState): Transition {
            state.values[ViewProperty.HORIZONTAL]?.let { view.translationX = it }
            return this
        }

        fun to(state: TransitionState, step: StepTransition) {
            val animator = view.animate().setStartDelay(step.delayMs).setDuration(step.durationMs)
            state.values[ViewProperty.HORIZONTAL]?.let { animator.translationX(it) }
            animator.start()
        }
    }
}
