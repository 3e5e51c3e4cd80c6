/*
 * Adapts an optional boolean callback into a non-null function that does nothing when the callback
 * is absent.
 */
package app.notification

class BooleanCallbackWrapper(private val callback: ((Boolean) -> Unit)?) : (Boolean) -> (Unit) {
    override fun invoke(p1: Boolean) {
        callback?.invoke(p1)
    }

}
