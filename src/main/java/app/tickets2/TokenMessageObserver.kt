package app.tickets2

import androidx.lifecycle.Observer
import util.showMessage

class TokenMessageObserver(
    private val fragment: TicketsWalletFragment
) : Observer<String> {
    /**
     * Blank or null messages are ignored; after showing one, the message is cleared so it won't
     * show again.
     */
    override fun onChanged(message: String?) {
        message?.let {
            if (!message.isBlank()) {
                fragment.requireContext().let {
                    showMessage(it, message)
                }
                fragment.viewModel.message.value = null
            }
        }
    }
}
