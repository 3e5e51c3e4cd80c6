package app.tickets2

import androidx.lifecycle.Observer
import app.util2.openCustomTab

class TokenMessageObserver(
    private val fragment: TicketsWalletFragment
) : Observer<String> {
    /**
     * Blank or null URLs are ignored; after opening one (the store, signed in or not), it is
     * cleared so it won't open again.
     */
    override fun onChanged(message: String?) {
        message?.let {
            if (!message.isBlank()) {
                fragment.requireContext().let {
                    openCustomTab(it, message)
                }
                fragment.viewModel.buyUrl.value = null
            }
        }
    }
}
