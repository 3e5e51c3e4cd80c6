/*
 * Handles NFC pass UI events for a ticket fragment. A success event with a parseable URL opens
 * that URL in a viewer activity. An error event, or a URL that fails the null check or parsing,
 * shows the NFC error snackbar instead.
 */
package tickets.wallet.ui

import android.content.Intent
import android.net.Uri
import app.util2.showSnackbar
import uk.co.tallevel.fli.palace.R

class NfcEventHandler(private val parent: TicketFragment) : (TicketViewModel.TicketEvent) -> Unit {
    override fun invoke(event: TicketViewModel.TicketEvent) {
        when (event) {
            is TicketViewModel.TicketEvent.SuccessEvent -> {
                // Any exception from the null check or from parsing becomes null, which falls
                // through to the error snackbar.
                runCatching {
                    Uri.parse(requireNotNull(event.url))
                }.getOrNull()?.let { uri ->
                    with(parent) {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                } ?: with(parent) {
                    showSnackbar(getString(R.string.ticketing_ticket_detail_nfc_error))
                }
            }
            is TicketViewModel.TicketEvent.ErrorEvent -> {
                with(parent) {
                    showSnackbar(getString(R.string.ticketing_ticket_detail_nfc_error))
                }
            }
        }
    }
}
