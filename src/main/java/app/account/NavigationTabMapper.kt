/*
 * Maps a deep link's key, and for some keys its value, to the navigation event that opens the
 * matching tab or screen. A null link or an unknown key yields null, so callers must treat null as
 * "no navigation".
 */
package app.account

import deeplink.DeepLink
import app.events.ArticleEvent
import app.events.FirstShortcutDestination
import app.events.LabelEvent
import app.events.LiveScoresPushEvent as VellaRioEvent
import app.events.MembershipsPushEvent as MembershipsEvent
import app.events.NewsPushEvent as NewsEvent
import app.events.PauseEvent
import app.events.ScrollEvent
import app.events.SealedEvent
import app.events.SwipeEvent

object NavigationTabMapper {

    fun toTab(deepLink: DeepLink?): SealedEvent? {
        deepLink ?: return null
        return when (deepLink.key) {
            "wallet" -> PauseEvent
            "iap" -> ScrollEvent
            "news" -> {
                // A "news" link with a value opens that article, flagged as coming from a deep
                // link; without one it opens the news tab.
                if (deepLink.value != null) {
                    ArticleEvent(deepLink.value, isDeepLink = true)
                } else {
                    NewsEvent
                }
            }
            "matches" -> {
                // For "matches", a value becomes a LabelEvent; a missing value falls back to
                // FirstShortcutDestination.
                if (deepLink.value != null) {
                    LabelEvent(deepLink.value)
                } else {
                    FirstShortcutDestination
                }
            }
            "palaceVOD" -> SwipeEvent
            "memberships" -> MembershipsEvent
            "vellario" -> VellaRioEvent
            else -> null
        }
    }
}
