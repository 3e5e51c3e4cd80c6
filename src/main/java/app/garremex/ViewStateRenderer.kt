/*
 * Renders a ViewState onto the match centre. When fixture data is present, it binds the fixture
 * card and fills the collapsed header with crests, scores and status. When a selected tab index is
 * present and the pager has no adapter yet, it sets up the tab pager, screen tracking and the tab
 * layout once.
 */
package app.garremex

import app.analytics.events.ArticleTrackingData
import app.bridge.model.MatchStatus
import app.fixture.bindFixtureCard
import app.imageloader.ImageSource
import app.imageloader.loadUrl
import com.google.android.material.tabs.TabLayoutMediator
import app.garremex.GarreMexViewModel.ViewState
import app.ui.binding.GarreMexBinding
import uk.co.tallevel.fli.palace.R

// The match centre's views under the names this renderer reads.
private val GarreMexBinding.homeScore get() = collapsedHomeScore
private val GarreMexBinding.awayScore get() = collapsedAwayScore
private val GarreMexBinding.collapsedStatus get() = collapsedTime
private val GarreMexBinding.tabPager get() = garreMexPager
private val GarreMexBinding.tabLayout get() = garreMexTabs

/**
 * Listen to [ViewState] changes
 */
class ViewStateRenderer(private val fragment: GarreMexFragment2) : (ViewState) -> Unit {

    override fun invoke(viewState: ViewState) {

        // The fixture views are left unchanged when the state carries no fixture data.
        viewState.fixtureItem?.data?.let { fixture ->
            fragment.binding.fixtureCard.bindFixtureCard(
                fixture,
                EmptyCallback,
                FixtureTagRegistrar(fragment, fixture)
            )

            fragment.binding.collapsedHomeCrest.loadUrl(
                fixture.homeCrestUrl,
                ImageSource.ResourceSource.Resource(R.drawable.opta__crest_placeholder)
            )

            // A null score shows as empty text rather than the word null.
            fragment.binding.homeScore.text = fixture.homeScore?.toString().orEmpty()

            // Shows the full-time text for results and the running minutes when live. Any other
            // status clears the text.
            fragment.binding.collapsedStatus.text =
                when (fixture.status) {
                    MatchStatus.RESULT -> fragment.getString(R.string.match_centre_collapsed_full_time)
                    MatchStatus.LIVE -> fixture.minutes
                    else -> null
                }

            fragment.binding.collapsedAwayCrest.loadUrl(
                fixture.awayCrestUrl,
                ImageSource.ResourceSource.Resource(R.drawable.opta__crest_placeholder)
            )

            fragment.binding.awayScore.text = fixture.awayScore?.toString().orEmpty()
        }

        viewState.selectedTabIndex?.let { initialTab ->
            val tabs = viewState.tabs

            with(fragment.binding.tabPager) {
                // The adapter check makes setup run only once, so later states with other tabs or
                // indexes do not rebuild the pager.
                if (adapter == null) {
                    val pageAdapter = GarreMexFragment2.TabPagerAdapter(tabs, fragment)

                    adapter = pageAdapter

                    // Keeps every other page alive: 5 tabs give 4, and 0 or 1 tab gives the
                    // minimum of 1.
                    offscreenPageLimit = (tabs.size - 1).coerceAtLeast(1)

                    if (tabs.isNotEmpty()) {
                        fragment.tracker.trackPagerScreens(
                            screens = tabs.map { tabItem ->
                                ArticleTrackingData(tabItem.title, fragment.matchId)
                            },
                            pager = this,
                            fragment
                        )

                        // Jumps to the initial tab without animation.
                        setCurrentItem(initialTab, false)
                    }

                    // attach needs the pager's adapter, so the mediator is created only after the
                    // adapter is set.
                    TabLayoutMediator(
                        fragment.binding.tabLayout,
                        this,
                        FixtureTabConfigurator(pageAdapter)
                    ).attach()
                }
            }
        }
    }
}
