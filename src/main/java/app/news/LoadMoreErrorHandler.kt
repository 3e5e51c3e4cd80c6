/*
 * Shows the generic load-more error snackbar, anchored to the fragment's snackBarAnchor view, when
 * the view model emits EmptyEvent; all other events are ignored.
 */
package app.news

import uk.co.tallevel.fli.palace.R
import app.util2.showSnackbarAnchored

class LoadMoreErrorHandler(
    private val fragment: NewsFragment
) : (NewsViewModel.ViewEvent) -> Unit {

    override fun invoke(event: NewsViewModel.ViewEvent) {
        if (event == NewsViewModel.ViewEvent.EmptyEvent) {
            fragment.showSnackbarAnchored(
                fragment.getString(R.string.generic_load_more_error),
                anchorView = fragment.binding.snackBarAnchor
            )
        }
    }
}
