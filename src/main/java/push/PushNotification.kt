package push

/**
 * An opened push notification as the trackers record it; launchUrl is the link it opens, if any.
 */
class PushNotification(
    val notificationId: String,
    val title: String,
    val body: String,
    val launchUrl: String?,
)
