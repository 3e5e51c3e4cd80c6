/*
 * Opens the tickets pager with the Reference click callbacks when logged in; otherwise it asks the
 * view model for a login prompt.
 */
package app.events3

import app.events.FlagPair
import app.events.SealedEvent
import app.tickets2.TicketsPagerFragment
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * Callback that shows the tickets screen or login prompt based on login state.
 */
class MembershipLoginHandler(
    private val activity: MainActivity,
    private val navigationEvent: SealedEvent
) : (Boolean) -> Unit {

    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) {
            // When loggedIn is true, the event must be a FlagPair or this cast throws
            // ClassCastException. The first flag sets refreshBottomBar, and the second flag
            // becomes the last newInstance argument, 1 for true and 0 for false.
            val flags = navigationEvent as FlagPair
            val fragment = TicketsPagerFragment.newInstance(
                TicketClickedReference(activity.viewModel),
                MembershipClickedReference(activity.viewModel),
                TicketMenuClickedReference(activity.viewModel),
                EmptyMembershipClickedReference(activity.viewModel),
                if (flags.second) 1 else 0
            )
            activity.run { showFragment(
                fragment,
                refreshBottomBar = flags.first
            ) }
        } else {
            activity.viewModel.showLoginPrompt()
        }
    }
}
