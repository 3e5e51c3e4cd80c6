/*
 * Opens each received string in a custom tab from the fragment's context, treating null as an
 * empty string.
 */
package app.tickets

import androidx.lifecycle.Observer
import app.util2.openCustomTab

class MessageObserver(
    private val fragment: TicketsLandingFragment
) : Observer<String> {

    override fun onChanged(message: String?) {
        openCustomTab(fragment.requireContext(), message ?: "")
    }

}
