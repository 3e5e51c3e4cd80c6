/*
 * Writes the first loaded payload into the view-model state, adds broadcaster data to the fixture,
 * and makes sure polling is running. On the main dispatcher, run picks an opening tab and stores
 * the fixture, match, commentary and tabs in one state copy. It then launches a separate IO job
 * for broadcasters, so run can return before that later write lands.
 */
package app.garremex

import app.bridge.model.BroadcasterItem
import app.bridge.model.GarreMexTab
import app.bridge.model.MatchStatus
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import resource.Resource
import resource.transformData

public class InitialLoadCoroutine(
    private val currentResource: Resource<GarreMexViewModel.DataPayload>,
    private val viewModel: GarreMexViewModel2
) {
    public suspend fun run(): Unit {
        // Fixture-only view of the resource made with transformData; it is used both for the state
        // write and as the base for the broadcaster update.
        val mappedResource2 =
                currentResource.transformData { dataPayload -> dataPayload?.fixtureItem }
        val garreMexTabs =
                currentResource.data?.tabs ?: emptyList<GarreMexTab>()
        withContext(context = viewModel.coroutineDispatchers.main) {
            val selectedTabIndex: Int? =
                    mappedResource2.data?.let { fixtureItem ->
                        if (garreMexTabs.isNotEmpty()) {
                            val dateTime: LocalDateTime? = fixtureItem.date
                            // Whole minutes from kickoff to now, so this is true from kickoff
                            // until 30 minutes after it: kickoff 15:00 with now 15:20 gives 20
                            // (true), and now 14:50 gives -10 (false). A null date counts as
                            // false.
                            val isOLWindow: Boolean =
                                    dateTime?.let { fixtureDate ->
                                        ChronoUnit.MINUTES.between(fixtureDate,
                                                LocalDateTime.now()) in 0..30
                                    } ?: false
                            val isLive: Boolean = fixtureItem.status.let { status ->
                                status == MatchStatus.LIVE
                            }
                            // Index of the tab to open first, or -1 when no such tab exists
                            val selectedTabIndex: Int? = when {
                                // Live status is checked before the time window, so a live match
                                // opens on commentary even within 30 minutes of kickoff.
                                isLive -> {
                                    val index = garreMexTabs.indexOfFirst { garreMexTab ->
                                        garreMexTab is GarreMexTab.CommentaryTab
                                    }
                                    index
                                }
                                isOLWindow -> {
                                    val index = garreMexTabs.indexOfFirst { garreMexTab ->
                                        garreMexTab is GarreMexTab.LineupsTab
                                    }
                                    index
                                }
                                else -> {
                                    val index = garreMexTabs.indexOfFirst { garreMexTab ->
                                        garreMexTab is GarreMexTab.NewsTab
                                    }
                                    index
                                }
                            }
                            selectedTabIndex
                        } else {
                            // Having no tabs, or no fixture data above, leaves selectedTabIndex
                            // null rather than -1.
                            null
                        }
                    }
            viewModel.mutableState.setValue(viewModel.requireState().copy(fixtureItem =
                    mappedResource2, match = currentResource.data?.match, matchCommentary =
                    currentResource.data?.matchCommentary ?: emptyList(), tabs = garreMexTabs,
                    selectedTabIndex = selectedTabIndex))
        }
        val oldFixture = mappedResource2.data
        oldFixture?.let { oldFixture ->
            val date = oldFixture.date?.toLocalDate()
            // Broadcasters are looked up by fixture id and calendar date, so a fixture without a
            // date skips the lookup.
            date?.let { date ->
                viewModel.viewModelScope.launch(context =
                        viewModel.coroutineDispatchers.io) {
                    try {
                        val broadcasters =
                                    viewModel.broadcastersDataSource.getBroadcastersForFixture(oldFixture.id,
                                    date)
                        val broadcasterItems = broadcasters.map { broadcaster ->
                                BroadcasterItem(name = broadcaster.name)
                        }
                        // Only the first broadcaster is kept; an empty list sets broadcaster to
                        // null.
                        val newFixture =
                                    oldFixture.copy(broadcaster = broadcasterItems.firstOrNull<BroadcasterItem>())
                        withContext(context = viewModel.coroutineDispatchers.main) {
                            val requireState = viewModel.requireState()
                            viewModel.mutableState.setValue(
                                    requireState.copy(fixtureItem = viewModel.state.value?.fixtureItem?.let {
                                            mappedResource2 -> mappedResource2.transformData { newFixture
                                            } }))
                        }
                    } catch (t: Throwable) {
                        ErrorLogger.log(t)
                    }
                }
            }
            }
        // Skipped when a polling job already exists, so a repeated initial load does not restart
        // polling.
        if (viewModel.pollingJob == null) {
            val pollingInterval =
                        viewModel.pollingIntervalFor(status = currentResource.data?.match?.status)
            // The rate comes from the match status, which may be null.
            viewModel.startPolling(timesPerMinute = pollingInterval, immediate = false)
        }}
}
