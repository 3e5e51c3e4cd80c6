/*
 * Wraps an optional boolean callback as a function that skips the call when the callback is null.
 */
package app.notification

class NullableBooleanCallback(private val callback: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback?.invoke(p1)
    }

}
