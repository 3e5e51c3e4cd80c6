/*
 * Dialog fragment that builds its FindTicketsAccountViewModel from the shared ticket factory and
 * pre-fills the e-mail field from the arguments. On a button press it sets the state to LOADING,
 * fetches the client from TicketingSdk and hands it, with the e-mail, to TicketsLinkConsumer. The
 * state LiveData then drives the button through AccountStateObserver.
 */
package app.tickets2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.tickets.account.TicketsViewModelFactory
import com.cysanix.ticketing.TicketingSdk
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

/**
 * The e-mail entry sheet: looks up the ticket accounts of the e-mail (argument "Account", filled
 * in) and asks to link each of them.
 */
class FindAccountFragment : RalbeRelDialog() {

    /**
     * Set in onCreate, which runs before onViewCreated reads it.
     */
    lateinit var viewModel: FindTicketsAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its disposables last as long as the
        // dialog. The factory receives only the repository and schedulers.
        viewModel = ViewModelProvider(
            this,
            TicketsViewModelFactory(TicketingSdk.ticketsWalletRepo, Schedulers.io(), AndroidSchedulers.mainThread())
        )[FindTicketsAccountViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_find_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<TextInputEditText>(R.id.tickets_find_my_tickets_account)
        // A missing argument leaves the field empty.
        input.setText(arguments?.getString("Account").orEmpty())
        // Observing with viewLifecycleOwner stops updates when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, AccountStateObserver(this))
        view.findViewById<View>(R.id.tickets_dialog_button).setOnClickListener {
            // Trimmed; the value is null when the field has no text, and TicketsLinkConsumer
            // receives it as it is.
            val email = input.text?.toString()?.trim()
            // Setting LOADING before the request lets the observer update the button at once.
            viewModel.state.value = ButtonState.LOADING
            // Kept in the view model's disposables, so the request belongs to the view model
            // rather than to the view.
            viewModel.disposables.add(
                TicketingSdk.client
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TicketsLinkConsumer(viewModel, email), AccountErrorConsumer(viewModel))
            )
        }
    }
}
