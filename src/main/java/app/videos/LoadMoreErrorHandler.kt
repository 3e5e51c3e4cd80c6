/*
 * Shows the generic load-more error snackbar, anchored to the binding's snackbar anchor, only for
 * the NoMoreItems view event and ignores all other events.
 */
package app.videos

import app.util2.showSnackbarAnchored
import uk.co.tallevel.fli.palace.R

class LoadMoreErrorHandler(
    private val fragment: VideosFragment
) : (VideosViewModel.ViewEvent) -> Unit {

    override fun invoke(viewEvent: VideosViewModel.ViewEvent) {
        if (viewEvent == VideosViewModel.ViewEvent.NoMoreItems) {
            fragment.showSnackbarAnchored(
                text = fragment.getString(R.string.generic_load_more_error),
                anchorView = fragment.binding.snackbarAnchor
            )
        }
    }
}
