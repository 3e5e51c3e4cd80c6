/*
 * Sets the notification manager's initialised flag before running the optional callback, so later
 * runWhenInitialised calls go ahead.
 */
package app.notification

class InitialisedAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        NotificationManager2.initialised = true
        callback?.invoke()
    }
}
