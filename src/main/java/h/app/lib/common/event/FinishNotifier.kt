/*
 * Every FinishNotifier adds to one list kept in the companion, so registrations from any instance
 * share it.
 */
package h.app.lib.common.event

/**
 * Keeps the close callbacks of the screens that registered, to close them together.
 */
class FinishNotifier {
    fun register(onFinish: () -> Unit) {
        callbacks.add(onFinish)
    }

    companion object {
        private val callbacks = ArrayList<() -> Unit>()
    }
}
