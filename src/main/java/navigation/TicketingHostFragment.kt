/*
 * Hosts one child screen made by the [start] factory, which ParentNavigator asks for through
 * startFragment.
 */
package navigation

import androidx.fragment.app.Fragment
import ticketing.menu.TicketingMenuFragment

/**
 * The app's ticketing host: shows a ticketing screen (by default the ticketing menu) as its child,
 * so that the screen's ParentNavigator calls (linked accounts, back, refresh) work in the app.
 */
class TicketingHostFragment : ParentNavigator() {

    /**
     * A plain field, so a host the system recreates falls back to the menu factory.
     */
    var start: () -> Fragment = { TicketingMenuFragment() }

    override fun startFragment(): Fragment = start()

    companion object {
        fun of(start: () -> Fragment) = TicketingHostFragment().also { it.start = start }
    }
}
