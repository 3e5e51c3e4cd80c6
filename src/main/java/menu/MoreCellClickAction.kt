package menu

import app.analytics.events.ArticleTrackingData
import app.events.BusEvent
import app.events.WebLinkRequest as UrlEvent

class MoreCellClickAction(
    val onClick: (BusEvent) -> Unit,
    val state: MoreEntry
) : () -> Unit {
    override fun invoke() {
        // Only MoreItem2 entries work here. Note that showIcon receives opensExternally and
        // opensExternally receives showIcon.
        onClick(
            UrlEvent(
                (state as MoreEntry.MoreItem2).url,
                ArticleTrackingData(
                    "More",
                    versionId = null
                ),
                showIcon = state.opensExternally,
                opensExternally = state.showIcon
            )
        )
    }
}
