/*
 * Acts on a login-state result: a logged-in user gets the tickets pager built with the Relay click
 * callbacks, and anyone else gets a login prompt from the view model.
 */
package app.events3

import app.tickets2.TicketsPagerFragment
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * Callback that shows the tickets screen or login prompt based on login state.
 */
class LegacyMembershipLoginHandler(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) {
            val fragment = TicketsPagerFragment.newInstance(
                TicketClickedRelay(activity.viewModel),
                MembershipClickedRelay(activity.viewModel),
                TicketMenuClickedRelay(activity.viewModel),
                EmptyMembershipClickedRelay(activity.viewModel)
            )
            // Unlike MembershipLoginHandler, the bottom bar is never refreshed here, and no extra
            // index argument is passed to newInstance.
            activity.run { showFragment(
                fragment,
                refreshBottomBar = false
            ) }
        } else {
            activity.viewModel.showLoginPrompt()
        }
    }
}
