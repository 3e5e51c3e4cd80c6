/*
 * Shows the tickets landing screen and wires its buttons to tracking, dialing and the online shop.
 * A buy-online tap tracks the press, broadcasts a request event, then asks the wallet repository
 * for an SSO token. The success or error consumer writes a URL into the view model's buyUrl, and
 * its observer opens that URL in a custom tab. Feedback events from the view model reach
 * SendFeedbackEmailHandler through a UIEventObserver. The view model is created in onCreate and
 * must exist before onViewCreated reads it.
 */
package app.tickets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.analytics.events.ArticleTrackingData
import app.analytics.events.RequestEvent
import app.auth2.AuthConfig
import app.tickets.account.TicketsViewModelFactory as TicketsLandingViewModelFactory
import navigation.ParentNavigator
import app.tracking2.TrackingHub
import app.ui.support.WebLink as SupportRequest
import app.ui.observers.UIEventObserver
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

class TicketsLandingFragment : Fragment() {

    companion object {
        const val requestCode = 0
    }

    private lateinit var ticketsLandingViewModel: TicketsLandingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached; onCreate runs after attach, so
        // the activity is available here.
        val activity = requireActivity()
        TicketingSdk.sendScreenView("Tickets - Home", activity)

        val ticketsWalletRepository = TicketingSdk.ticketsWalletRepo
        // Scoping to this fragment keeps the same view model across view recreation, so buyUrl and
        // its disposables outlive a single view.
        ticketsLandingViewModel = ViewModelProviders.of(
            this,
            TicketsLandingViewModelFactory(
                ticketsWalletRepository, Schedulers.io(),
                AndroidSchedulers.mainThread(), 1
            )
        )
            .get(TicketsLandingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tickets_landing, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // reattach when it is recreated.
        // A URL already held when the view is created was opened before, so its replay is skipped.
        val messageObserver = MessageObserver(this)
        var skipReplay = ticketsLandingViewModel.buyUrl.value != null
        ticketsLandingViewModel.buyUrl.observe(viewLifecycleOwner, Observer { url ->
            if (skipReplay) skipReplay = false else messageObserver.onChanged(url)
        })
        ticketsLandingViewModel.publicFeedbackEvents.observe(viewLifecycleOwner, UIEventObserver(SendFeedbackEmailHandler(this)))

        // The safe call skips a missing view; the button shows only when the SDK enables feedback.
        view.findViewById<TextView>(R.id.elratec_tickets_landing_feedback_button)?.run {
            visibility = if (TicketingSdk.enableFeedback) View.VISIBLE else View.GONE

            setOnClickListener {
                // The profile repository is never set, so a feedback request always fails here.
                ticketsLandingViewModel
                throw UninitializedPropertyAccessException("lateinit property profileRepository has not been initialized")
            }
        }

        // The safe cast makes the tap do nothing when the parent fragment is not a
        // ParentNavigator.
        view.findViewById<TextView>(R.id.elratec_tickets_landing_ticket_button)?.run {
            setOnClickListener {
                (parentFragment as? ParentNavigator)?.animateParentFragment()
            }
        }

        view.findViewById<TextView>(R.id.tickets_landing_ticket_buy_online)?.run {
            setOnClickListener {
                TicketingSdk.sendTrackingEvent(
                    "Book Tickets",
                    "Button Pressed",
                    "Buy Online"
                )

                // The request event carries the SDK buy URL directly and is broadcast before the
                // token is requested, so it does not wait on the network.
                TrackingHub.broadcaster.broadcast(
                    RequestEvent(
                        SupportRequest(
                            ArticleTrackingData(
                                "Tickets Online Store",
                                pageTitle = "Tickets - Home",
                            ),
                            TicketingSdk.buyUrl
                        )
                    )
                )

                // Either consumer ends by setting buyUrl, which the observer above turns into an
                // opened tab. The subscription is held in the view model's disposables rather than
                // being tied to this view.
                val disposable = TicketingSdk.ticketsWalletRepo
                    .ssoToken()
                    .subscribe(
                        SsoTokenSuccessConsumer(ticketsLandingViewModel), SsoTokenErrorConsumer(ticketsLandingViewModel)
                    )
                disposable.addTo(ticketsLandingViewModel.disposables)
            }
        }

        view.findViewById<TextView>(R.id.tickets_landing_ticket_buy_phone)?.run {
            setOnClickListener {
                TicketingSdk.sendTrackingEvent(
                    "Book Tickets",
                    "Button Pressed",
                    "Call To Buy"
                )

                // ACTION_DIAL only fills in the number in a dialer, so no call-phone permission is
                // needed. The chooser lets the user pick which dialer to use.
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${TicketingSdk.phoneNumber}")
                }
                    .also { intent ->
                        startActivity(
                            Intent.createChooser(
                                intent,
                                getString(R.string.tickets_landing_buy_call_chooser)
                            )
                        )
                    }
            }
        }
    }

}
