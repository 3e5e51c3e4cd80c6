/*
 * On click, dismisses the share dialog and builds a plain-text share intent. The subject uses the
 * view model's share subject, and the text carries the ticket code, app name, event name and date.
 * It then sends a tracking event and opens a chooser.
 */
package tickets.wallet.ui

import android.content.Intent
import android.view.View
import com.cysanix.ticketing.TicketingSdk
import java.text.SimpleDateFormat
import uk.co.tallevel.fli.palace.R

class ShareTicketOnClick(
    private val fragment: TicketFragment,
    private val ticketCode: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activationDialog?.dismiss()

        // Uses the ticket's start date, formatted as weekday, day number with the suffix from
        // getDaySuffix, month name and year; without a start date it falls back to the event's
        // start value.
        val date = with(fragment) {
            ticket.startDate?.let {
                SimpleDateFormat("EEEE dd'${getDaySuffix(it)}' MMMM yyyy").format(it)
            } ?: event.eventStart
        }
        // May be null if no profile name has been posted yet.
        val name = fragment.viewModel.shareSubject.value

        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_SUBJECT,
                fragment.getString(R.string.ticket_ticket_share_subject, name)
            )
            putExtra(
                Intent.EXTRA_TEXT,
                fragment.getString(
                    R.string.ticket_ticket_share_message,
                    ticketCode,
                    fragment.getString(R.string.app_name),
                    fragment.ticket.eventName,
                    date
                )
            )

            TicketingSdk.sendTrackingEvent(
                "ticket",
                "create_forward_code",
                label = fragment.ticket.id,
                property = ticketCode
            )

            with(fragment) {
                requireActivity().startActivity(
                    Intent.createChooser(
                        this@apply,
                        getString(R.string.ticket_ticket_share_chooser_title)
                    )
                )
            }
        }
    }
}
