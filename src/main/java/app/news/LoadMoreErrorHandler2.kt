/*
 * Shows the generic load-more error snackbar in the fragment's messages layout for LoadMoreFailed
 * and ignores any other event.
 */
package app.news

import app.util2.showSnackbar

class LoadMoreErrorHandler2(private val fragment: NewsFragment2) : (NewsBridgeViewModel.BridgeEvent) -> Unit {
    override fun invoke(event: NewsBridgeViewModel.BridgeEvent) {
        if (event == NewsBridgeViewModel.BridgeEvent.LoadMoreFailed) {
            fragment.showSnackbar(
                fragment.getString(uk.co.tallevel.fli.palace.R.string.generic_load_more_error),
                view = fragment.binding.clMessagesLayout
            )
        }
    }
}
