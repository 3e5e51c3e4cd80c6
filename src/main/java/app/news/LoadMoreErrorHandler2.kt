package app.news

import ui.showMessage

/**
 * Reacts only to LoadMoreFailed; every other bridge event is ignored, so new event types need
 * their own handler.
 */
class LoadMoreErrorHandler2(private val fragment: NewsFragment2) : (NewsBridgeViewModel.BridgeEvent) -> Unit {
    override fun invoke(event: NewsBridgeViewModel.BridgeEvent) {
        if (event == NewsBridgeViewModel.BridgeEvent.LoadMoreFailed) {
            fragment.showMessage(
                fragment.getString(uk.co.tallevel.fli.palace.R.string.generic_load_more_error),
                binding = fragment.binding.clMessagesLayout
            )
        }
    }
}
