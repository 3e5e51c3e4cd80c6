/*
 * Checks NavigationTabMapper.toTab on deep links. Each known key without a value maps to its own
 * event object, and a value on news or matches opens that article or match as a deep link. An
 * unknown key or a null link maps to null.
 */
package app.account

import app.events.ArticleEvent
import app.events.FirstShortcutDestination
import app.events.LabelEvent
import app.events.LiveScoresPushEvent
import app.events.MembershipsPushEvent
import app.events.NewsPushEvent
import app.events.PauseEvent
import app.events.ScrollEvent
import app.events.SwipeEvent
import deeplink.DeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NavigationTabMapperTest {
    private fun tab(key: String, value: String? = null) = NavigationTabMapper.toTab(DeepLink(key, value))

    @Test
    fun keysWithoutValueOpenTheirScreens() {
        // assertSame checks the very objects, so each key must map to that exact instance rather
        // than an equal copy.
        assertSame(PauseEvent, tab("wallet"))
        assertSame(ScrollEvent, tab("iap"))
        assertSame(NewsPushEvent, tab("news"))
        assertSame(FirstShortcutDestination, tab("matches"))
        assertSame(SwipeEvent, tab("palaceVOD"))
        assertSame(MembershipsPushEvent, tab("memberships"))
        assertSame(LiveScoresPushEvent, tab("vellario"))
    }

    @Test
    fun valuesOpenTheArticleOrMatchAsDeepLinks() {
        assertEquals(ArticleEvent("a-1", isDeepLink = true), tab("news", "a-1"))
        val match = tab("matches", "m-9")
        // Only the match's type and label are checked, not full equality as in the article case.
        assertTrue(match is LabelEvent)
        assertEquals("m-9", (match as LabelEvent).label)
    }

    @Test
    fun unknownKeyOrNoLinkGivesNothing() {
        assertNull(tab("shop"))
        assertNull(NavigationTabMapper.toTab(null))
    }
}
