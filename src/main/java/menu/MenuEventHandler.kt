/*
 * Passes every bus event it receives to the navigator of the fragment's more view model.
 */
package menu

import app.events.BusEvent

class MenuEventHandler(private val fragment: MoreFragment) : (BusEvent) -> Unit {

    override fun invoke(params: BusEvent) = fragment.moreViewModel.navigator.post(params)
}
