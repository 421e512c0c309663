/*
 * set overwrites any earlier value for that property and returns the state, so calls chain.
 */
package lib.common.anim.state

import lib.common.anim.property.ViewProperty

/**
 * A named set of view property values.
 */
class TransitionState(val name: String) {
    val values = HashMap<ViewProperty, Float>()

    fun set(property: ViewProperty, value: Float): TransitionState {
        values[property] = value
        return this
    }
}
