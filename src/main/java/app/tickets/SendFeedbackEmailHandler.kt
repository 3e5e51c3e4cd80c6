/*
 * Turns a feedback request event into an email, which the user sends through an app picked from a
 * chooser. Events of any other type are ignored.
 */
package app.tickets

import android.content.Intent
import android.os.Build
import app.tickets.TicketsLandingViewModel.TicketsLandingEvent.FeedbackRequested
import com.cysanix.ticketing.TicketingSdk
import uk.co.tallevel.fli.palace.R

class SendFeedbackEmailHandler(
    private val fragment: TicketsLandingFragment
) : (TicketsLandingViewModel.TicketsLandingEvent) -> Unit {

    override fun invoke(event: TicketsLandingViewModel.TicketsLandingEvent) {
        if (event is FeedbackRequested) {

            // Destructuring follows the data class's declaration order, so hasTickets comes first,
            // then message.
            val (hasTickets, message) = event

            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "plain/text"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(fragment.getString(R.string.ticketing_feedback_email_address)))
                putExtra(Intent.EXTRA_CC, arrayOf(fragment.getString(R.string.ic_ticketing_feedback_email_cc)))
                putExtra(
                    Intent.EXTRA_SUBJECT, fragment.getString(
                        R.string.ticketing_feedback_email_subject,
                        fragment.getString(R.string.app_name)
                    )
                )
                // The arguments fill the body resource's placeholders by position: device id, app
                // name, manufacturer, model, Android release, hasTickets as "true" or "false",
                // then the message. Reordering them changes the body text.
                putExtra(
                    Intent.EXTRA_TEXT, fragment.getString(
                        R.string.ticketing_feedback_email_body,
                        TicketingSdk.deviceId,
                        fragment.getString(R.string.app_name),
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        hasTickets.toString(),
                        message
                    )
                )
            }

            // The chooser asks the user which app to use each time rather than sending through a
            // default one.
            fragment.startActivity(
                Intent.createChooser(
                    emailIntent,
                    fragment.getString(R.string.ticketing_feedback_email_chooser)
                )
            )
        }
    }

}
