package menu

import app.analytics.events.ArticleTrackingData
import app.events.BusEvent
import app.events.WebLinkRequest as UrlEvent

class MoreCellClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MenuItem
) : () -> Unit {
    override fun invoke() {
        // Only UrlItem entries work here; a link that opens outside the app does not use the
        // in-app web view.
        onClick(
            UrlEvent(
                (state as MenuItem.UrlItem).url,
                ArticleTrackingData(
                    "More"
                ),
                useWebView = !state.opensExternally
            )
        )
    }
}
