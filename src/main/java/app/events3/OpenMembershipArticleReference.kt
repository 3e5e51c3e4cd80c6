package app.events3

import app.events.ArticleEvent
import app.bridge.model.MembershipItem
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Posts the membership destination bridge ID to the ViewModel as an ArticleEvent.
 */
class OpenMembershipArticleReference(private val receiver: MainViewModel) : (MembershipItem) -> Unit {

    override fun invoke(membershipItem: MembershipItem) {
        // A membership item without a destination bridge ID does nothing. No event is posted and
        // no error is raised.
        val id = membershipItem.destinationBridgeId
        if (id != null) {
            // The event goes through postEvent, not the navigator.
            receiver.postEvent(ArticleEvent(id))
        }
    }
}
