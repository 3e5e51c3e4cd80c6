/*
 * Checks the click actions of menu rows without any UI. Each action is built with a callback that
 * records the event it posts; the test invokes the action and then compares the recorded events.
 * Action and navigation rows post the event instance they hold. Link rows post web link events
 * tracked under the More screen, with the in-app web view off only for links that open outside the
 * app.
 */
package menu

import app.events.BusEvent
import app.events.NewsEvent
import app.events.ToolbarEvent
import app.events.WebLinkEventAtPosition
import app.events.WebLinkRequest
import menu2.ItemClickAction
import menu2.MenuEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuClickActionsTest {
    private val posted = mutableListOf<BusEvent>()
    /**
     * Records every posted event in order, so each test reads them back by index.
     */
    private val onClick: (BusEvent) -> Unit = { posted += it }

    @Test
    fun actionRowsPostTheirEvent() {
        HeaderClickAction(onClick, MenuItem.ActionItem(1, NewsEvent))()
        // the club menu's rows work the same way
        val partners = ToolbarEvent(2)
        ItemClickAction(onClick, MenuEntry.NavigationEntry(3, partners))()
        // assertSame: the row must post the very instance it was built with.
        assertSame(NewsEvent, posted[0])
        assertSame(partners, posted[1])
    }

    @Test
    fun linkRowsPostAWebLinkTrackedAsMore() {
        MoreCellClickAction(onClick, MenuItem.UrlItem(1, "https://shop.example", opensExternally = true))()
        MoreCellClickAction(onClick, MenuItem.UrlItem(1, "https://premium.example", opensExternally = false))()
        // The link row's second argument, 5, is the position the posted event must carry.
        MoreHeaderClickAction(onClick, MenuItem.LinkItem(4, 5))()

        val shop = posted[0] as WebLinkRequest
        assertEquals("https://shop.example", shop.url)
        assertEquals("More", shop.screenTrackingEvent!!.name)
        // a link that opens outside the app does not use the in-app web view
        assertFalse(shop.useWebView)
        assertTrue((posted[1] as WebLinkRequest).useWebView)
        val site = posted[2] as WebLinkEventAtPosition
        assertEquals(5, site.position)
        assertTrue(site.useWebView)
    }
}
