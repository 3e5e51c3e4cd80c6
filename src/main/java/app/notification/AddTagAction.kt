/*
 * A deferred action that, when invoked, adds one tag through the notification helper and passes
 * back the optional boolean result.
 */
package app.notification

class AddTagAction(
    private val tagKey: String,
    private val tagValue: String?,
    private val callback: ((Boolean) -> Unit)?
) : () -> (Unit) {
    override fun invoke() {
        NotificationManager2.notificationHelper.addTag(tagKey, tagValue, BooleanCallbackWrapper(callback))
    }
}
