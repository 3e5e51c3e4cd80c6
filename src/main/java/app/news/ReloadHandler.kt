/*
 * Restarts the article load each time the shared refresh stream emits.
 */
package app.news

class ReloadHandler(private val fragment: NewsFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.viewModel.loadArticles(fragment.bridgeId, fragment.getConfig())
    }
}
