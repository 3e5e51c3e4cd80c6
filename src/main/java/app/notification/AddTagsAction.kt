/*
 * A deferred action that sends a whole tag map to the notification helper when invoked, wrapping
 * the optional callback.
 */
package app.notification

class AddTagsAction(
    private val tags: Map<String, String?>,
    private val callback: ((Boolean) -> Unit)?
) : () -> (Unit) {
    override fun invoke() {
        NotificationManager2.notificationHelper.addTags(tags, NullableBooleanCallback(callback))
    }
}
