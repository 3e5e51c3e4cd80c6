/*
 * An action that, when invoked, registers the given URL handler with the notification helper's
 * web-link registration.
 */
package app.notification

class WebLinkAction(private val onLink: (url: String) -> Unit) : () -> Unit {
    override fun invoke() {
        NotificationManager2.notificationHelper.registerWebLink(onLink)
    }
}
