/*
 * Hosts the ticket wallet screen. It creates the link view model with the SDK wallet repository
 * and the IO and main schedulers, reloads accounts on every resume, and observes link results and
 * linked accounts while the view exists. Only one child dialog is tracked at a time: each show
 * method dismisses the current dialog before recording and showing the new one.
 */
package app.tickets2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.tickets.account.TicketsViewModelFactory as TicketWalletLinkViewModelFactory
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

open class TicketsWalletFragment2 : Fragment() {

    val timeoutSeconds = 20L
    lateinit var walletViewModel: RalbeRelLinkViewModel
    var appCompatHost: androidx.appcompat.app.AlertDialog? = null
    var disposable: Disposable? = null

    /**
     * The last dialog opened by a show method, kept so the next show can dismiss it.
     */
    var currentDialog: RalbeRelDialog? = null

    /** Emits when a sheet has changed the user's tickets or accounts and the lists reload. */
    val swipeRefreshLoading: Subject<Boolean> = PublishSubject.create()

    /** Reloads the accounts after a sheet has changed them. */
    open fun refreshFragments() = walletViewModel.loadAccounts(true)

    fun dismissCurrentDialog() {
        // Does nothing when no dialog has been shown yet or its dialog has not been created.
        currentDialog?.dialog?.dismiss()
    }

    fun showAccountDialog(account: String) {
        val dialog = FindAccountFragment()

        // The account string travels under the "Account" key for the dialog to read.
        dialog.arguments = Bundle()
        dialog.arguments?.putString("Account", account)
        // The old dialog is dismissed before currentDialog is overwritten; otherwise its reference
        // would be lost and it would stay open.
        dismissCurrentDialog()
        currentDialog = dialog
        dialog.show(childFragmentManager, null)
    }

    fun showInfoDialog() {
        val dialog = FindTicketsAccountFragment()
        dismissCurrentDialog()
        currentDialog = dialog
        dialog.show(childFragmentManager, null)
    }

    fun showConfirmDialog() {
        val dialog = RedeemTicketFragment()
        dismissCurrentDialog()
        currentDialog = dialog
        dialog.show(childFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes. The factory gets Schedulers.io for work and the main thread for delivering
        // results.
        walletViewModel = ViewModelProviders.of(
            this,
            TicketWalletLinkViewModelFactory(
                TicketingSdk.ticketsWalletRepo,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
        )[RalbeRelLinkViewModel::class.java]

    }

    override fun onResume() {
        super.onResume()

        // Passes true every time, so each return to the screen reloads the accounts.
        walletViewModel.loadAccounts(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying both observers to viewLifecycleOwner stops delivery after onDestroyView, so they
        // never update a destroyed view.
        walletViewModel.linkResult.observe(
            viewLifecycleOwner,
            ResendEmailObserver(this)
        )

        walletViewModel.linkedAccounts.observe(
            viewLifecycleOwner,
            AccountEmailObserver(this)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
