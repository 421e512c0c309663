/*
 * TransitionFactory reads HORIZONTAL as translationX, in pixels.
 */
package lib.common.anim.property

/**
 * A view property an animation state can hold.
 */
enum class ViewProperty {
    HORIZONTAL
}
