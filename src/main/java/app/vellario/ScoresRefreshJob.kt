/*
 * Reloads the view model's fixtures with isRefreshing set, always calling loadFixtures on the main
 * dispatcher.
 */
package app.vellario

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScoresRefreshJob(private val viewModel: VellaRioViewModel) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            viewModel.loadFixtures(isRefreshing = true)
        }
    }
}
