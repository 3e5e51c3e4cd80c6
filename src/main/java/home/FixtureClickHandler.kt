/*
 * Posts a MatchEvent carrying the tapped fixture's id to the fragment's view model.
 */
package home

import app.bridge.model.FixtureItem
import app.events.MatchEvent

class FixtureClickHandler(val fragment: HomeFragment) : (FixtureItem) -> Unit {
  override fun invoke(fixture: FixtureItem) = fragment.viewModel.post(MatchEvent(fixture.id))
}
