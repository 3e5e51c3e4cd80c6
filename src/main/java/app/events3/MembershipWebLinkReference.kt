/*
 * Opens a membership link as a web link request through the navigator, tagged with "Membership"
 * tracking data and a buy-ticket toolbar title.
 */
package app.events3

import app.events.WebLinkRequest as WebLinkEvent
import app.analytics.events.ArticleTrackingData
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Navigates to a membership web link.
 */
class MembershipWebLinkReference(private val receiver: MainViewModel) : (String?) -> Unit {

    override fun invoke(memberLink: String?) {
        // A null link is ignored, and no navigation happens.
        if (memberLink != null) {
            receiver.navigator.navigate(
                WebLinkEvent(
                    memberLink,
                    ArticleTrackingData("Membership"),
                    R.string.toolbar_title_buy_ticket_link,
                    true,
                    true
                )
            )
        }
    }
}
