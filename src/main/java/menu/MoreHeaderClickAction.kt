package menu

import app.analytics.events.ArticleTrackingData
import app.events.BusEvent
import app.events.WebLinkEventAtPosition as LinkEvent

class MoreHeaderClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MoreEntry
) : Function0<Unit> {
    override fun invoke() {
        // Only MoreHeader entries work here; anything else throws ClassCastException. Tracking is
        // always tagged "More" with no version.
        onClick(LinkEvent(
            (state as MoreEntry.MoreHeader).url, ArticleTrackingData(
                "More",
                versionId = null
            ),
            opensExternally = state.opensExternally,
            showIcon = state.showIcon))
    }
}
