package menu

import app.analytics.events.ArticleTrackingData
import app.events.BusEvent
import app.events.WebLinkEventAtPosition as LinkEvent

class MoreHeaderClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MenuItem
) : Function0<Unit> {
    override fun invoke() {
        // Only LinkItem entries work here; anything else throws ClassCastException. Tracking is
        // always tagged "More".
        onClick(LinkEvent(
            (state as MenuItem.LinkItem).defaultUrlRes, ArticleTrackingData(
                "More"
            ),
            useWebView = !state.external))
    }
}
