package app.tickets2

import androidx.lifecycle.Observer
import app.util2.showToast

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
                    it.showToast(message)
                }
                fragment.viewModel.message.value = null
            }
        }
    }
}
