/*
 * Dialog fragment that gets a TicketsWalletViewModel from the shared ticket factory and observes
 * its button state through StateObserver. On a button press it sets LOADING, maps TicketingSdk's
 * client to its sourceSystem and passes that, with the trimmed code, to TicketCodeRedeemer. A
 * failure of the client lookup goes to WalletErrorConsumer.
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
 * The redeem sheet: takes a forwarded ticket's code and redeems it for the user's client.
 */
class RedeemTicketFragment : RalbeRelDialog() {

    /**
     * Set in onCreate, before the view exists.
     */
    lateinit var viewModel: TicketsWalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Owned by this fragment, so it outlives view re-creation while the dialog stays.
        viewModel = ViewModelProvider(
            this,
            TicketsViewModelFactory(TicketingSdk.ticketsWalletRepo, Schedulers.io(), AndroidSchedulers.mainThread())
        )[TicketsWalletViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_redeem_ticket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this))
        view.findViewById<View>(R.id.tickets_dialog_button).setOnClickListener {
            // An empty field gives an empty code; nothing here stops it from being submitted.
            val code = view.findViewById<TextInputEditText>(R.id.tickets_redeem_ticket).text?.toString()?.trim().orEmpty()
            viewModel.state.value = ButtonState.LOADING
            // The map runs on the io scheduler with the lookup, so only sourceSystem reaches the
            // main thread.
            TicketingSdk.client
                .map { it.sourceSystem }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TicketCodeRedeemer<Any>(viewModel, code), WalletErrorConsumer(viewModel))
        }
    }
}
