/*
 * Finds the broadcasters for one fixture on a given date and puts the first one on the current
 * fixture in the home state. The lookup runs in the calling coroutine's context, and only the
 * state write moves to the main dispatcher. Any failure is logged, and the state is left as it
 * was.
 */
package home

import app.bridge.model.BroadcasterItem
import app.bridge.model.FixtureItem
import logging.ErrorLogger
import java.time.LocalDate
import kotlinx.coroutines.withContext
import resource.transformData
import uk.co.tallevel.fli.palace.data.broadcasters.BroadcastersDataSource

class LoadBroadcasterWork(
    private val viewModel: HomeViewModel,
    private val fixture: FixtureItem,
    private val date: LocalDate,
) {

    suspend fun run() {
        try {
            val broadcasters = viewModel.broadcastersDataSource
                .getBroadcastersForFixture(fixture.id, date)
                .map {
                    BroadcasterItem(it.name)
                }
            // Only the first broadcaster is kept; an empty result sets broadcaster to null.
            val fixture = fixture.copy(broadcaster = broadcasters.firstOrNull())
            // LiveData value must be set on the main thread, hence the switch before touching
            // mutableState.
            withContext(viewModel.coroutineDispatchers.main) {
                UpdateBroadcastersState(viewModel, fixture).run()
            }
        } catch (throwable: Throwable) {
            ErrorLogger.e(throwable)
        }
    }

    private class UpdateBroadcastersState(
        private val viewModel: HomeViewModel,
        private val fixture: FixtureItem,
    ) {
        /**
         * Copies the state returned by currentState() but takes currentFixture from
         * mutableState.value. The fixture is swapped in through transformData, so the Resource's
         * other fields stay as they were. A null current fixture stays null.
         */
        fun run() {
            viewModel.run {
                val currentState = currentState()
                with(mutableState) {
                    value = currentState.copy(
                        currentFixture = value?.currentFixture?.transformData { fixture },
                    )
                }
            }
        }
    }
}
