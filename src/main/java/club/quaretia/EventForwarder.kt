/*
 * Posts each clicked entry's event to the navigator bus of the fragment's view model.
 */
package club.quaretia

import app.events.BusEvent

class EventForwarder(private val fragment: ClubMenuFragment) : (BusEvent) -> Unit {
    override fun invoke(event: BusEvent) {
        fragment.viewModel.navigator.post(event)
    }
}
