/*
 * Shows the user's account emails in a refreshable list, where each email can be expanded and its
 * accounts named, unlinked or sent a new verification email. onViewCreated wires the LiveData
 * observers: the wallet view model supplies account lists and network errors, and this fragment's
 * own view model supplies alias and unlink results. Row clicks open dialogs whose confirm
 * listeners call the view model. The result observers then reload the list and dismiss the dialog
 * held in alertDialog. Expansion state is kept in expandedEmails, keyed by email, so it survives
 * rebinding and scrolling.
 */
package app.tickets.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tickets2.TicketsWalletFragment2
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

/**
 * Relies on walletViewModel, appCompatHost and showInfoDialog, none of which are declared in this
 * class.
 */
class TicketsAccountFragment : TicketsWalletFragment2() {

    companion object {
        const val ZERO = 0
    }

    /**
     * View model for alias and unlink actions. It is lateinit, so it must not be read before
     * onCreate assigns it; the dialog listeners only reach it after a click.
     */
    lateinit var viewModel: DefaultStartDestination

    /**
     * Created anew in each onViewCreated and null before that. The observers reach it through safe
     * calls.
     */
    var adapter: AccountsAdapter? = null
    /** The open alias or unlink dialog, kept where the wallet keeps its dialog. */
    var alertDialog: AlertDialog?
        get() = appCompatHost
        set(value) { appCompatHost = value }

    /**
     * Expansion flag per email address, where a missing key counts as collapsed. Two rows with the
     * same email would share one flag.
     */
    var expandedEmails: MutableMap<String, Boolean> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TicketingSdk.sendScreenView("Tickets - Accounts", requireActivity())

        // Passes the wallet repository, the IO and main-thread schedulers and 0 to the factory.
        // ViewModelProviders returns the same instance for this fragment until it is finally
        // destroyed, so alias and unlink state outlive view recreation.
        viewModel = ViewModelProviders.of(this, TicketsViewModelFactory(TicketingSdk.ticketsWalletRepo, Schedulers.io(), AndroidSchedulers.mainThread(), 0)).get(DefaultStartDestination::class.java)
    }

    /**
     * Inflates without attaching, because the fragment machinery adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tickets_wallet_my_account, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again with the next view. LiveData delivers only once that lifecycle
        // is started, after this method returns, so the adapter created below is already in place
        // for the first callback.
        walletViewModel.myAccounts.observe(viewLifecycleOwner, AccountsChangedObserver(this))
        viewModel.aliasUpdated.observe(viewLifecycleOwner, RefreshResultObserver(this))
        viewModel.unlinkedAccountId.observe(viewLifecycleOwner, ActionResultObserver(this))
        walletViewModel.networkError.observe(viewLifecycleOwner, ErrorObserver(this))

        adapter = AccountsAdapter()

        // A vertical linear list. AccountsChangedObserver fills the adapter attached on the next
        // line.
        requireView().findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler)?.layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler)?.adapter = adapter
        // Pull-to-refresh reloads with animation. AccountsChangedObserver stops the spinner when a
        // list is emitted.
        requireView().findViewById<SwipeRefreshLayout>(R.id.tickets_wallet_my_account_refresh)?.setOnRefreshListener {
            walletViewModel.loadMyAccounts(true)
        }
        requireView().findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler).isNestedScrollingEnabled = false
    }

    /**
     * Shows one row per account email, or a single empty-state row when there are none.
     * AccountsChangedObserver replaces the whole list and then notifies a full data change.
     */
    inner class AccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var accounts = listOf<RalbeRelMyAccountEmail>()

        // Always at least one row, so the empty state can be shown
        override fun getItemCount(): Int = Math.max(accounts.size, 1)

        // 1 = empty state, 0 = email row
        override fun getItemViewType(position: Int): Int = if (accounts.isEmpty()) 1 else 0

        /**
         * Binds by holder type. Email holders only exist while the list is non-empty, so
         * accounts[position] is in range. The empty row's button is given a listener that opens
         * the info dialog.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? EmailViewHolder)?.bind(accounts[position])
            (holder as? EmptyViewHolder)?.let {
                it.itemView.findViewById<AppCompatButton>(R.id.ticket_account_empty_button).setOnClickListener(EmptyButtonClickListener(it))
            }
        }

        /**
         * View type 0 is an email row, and any other type (here 1) is the empty-state row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            0 -> EmailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_wallet_my_account_specific_email, parent, false))
            else -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_account_empty, parent, false))
        }
    }

    inner class EmailViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holders are recycled between emails, so every part of the row is set again here: linked
         * state, expansion, click handlers and the per-account sub-rows.
         */
        fun bind(accountEmail: RalbeRelMyAccountEmail) {
            itemView.findViewById<TextView>(R.id.tickets_wallet_my_account_email).text = accountEmail.email
            // Linked emails show a green marker and their accounts list. Unlinked emails show an
            // orange marker, hide the list and show the resend-verification footer instead.
            if (accountEmail.isLinked) {
                itemView.findViewById<ImageView>(R.id.tickets_wallet_my_account_linked_icon).setImageResource(R.drawable.circle_green)
                itemView.findViewById<TextView>(R.id.tickets_wallet_my_account_linked).setText(R.string.tickets_wallet_linked)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.tickets_wallet_my_account_account_verification_email_footer).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.tickets_wallet_my_account_linked_icon).setImageResource(R.drawable.circle_orange)
                itemView.findViewById<TextView>(R.id.tickets_wallet_my_account_linked).setText(R.string.tickets_wallet_verify_email)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.tickets_wallet_my_account_account_verification_email_footer).visibility = View.VISIBLE
            }

            // Shows or hides the account list container and switches its arrow. An email that was
            // never toggled stays collapsed.
            if (expandedEmails[accountEmail.email] ?: false) {
                itemView.findViewById<ImageView>(R.id.tickets_wallet_my_account_expanded_icon).setImageResource(R.drawable.tickets_wallet_expanded)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list_container).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.tickets_wallet_my_account_expanded_icon).setImageResource(R.drawable.tickets_wallet_collapsed)
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list_container).visibility = View.GONE
            }

            itemView.findViewById<RelativeLayout>(R.id.tickets_wallet_my_account_expand).setOnClickListener {
                // Flips the stored flag (missing becomes true, true becomes false) and then
                // rebinds this row in place instead of notifying the adapter.
                expandedEmails.put(accountEmail.email, !(expandedEmails[accountEmail.email] ?: false))
                bind(accountEmail)
            }

            // Resending goes through the wallet view model and uses the email, not an account id.
            itemView.findViewById<TextView>(R.id.tickets_wallet_my_account_resend_verification_email).setOnClickListener {
                walletViewModel.resendVerificationEmail(accountEmail.email)
            }

            // Removes the sub-rows from an earlier bind first. Without this, a recycled or toggled
            // row would show every account twice.
            itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list)?.removeAllViews()

            for (account in accountEmail.accounts) {
                // Inflated with the list as parent so it gets the right layout params, but not
                // attached; it is added at the end of the loop.
                val accountView = LayoutInflater.from(itemView.context).inflate(R.layout.layout_tickets_wallet_my_account_specific_email_specific_user_id, itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list), false)

                // A null alias shows the add-a-name prompt instead.
                accountView.findViewById<TextView>(R.id.tickets_wallet_my_account_specific_email_alias)?.text = account.alias ?: getString(R.string.tickets_wallet_my_account_add_a_name)
                accountView.findViewById<ImageView>(R.id.tickets_wallet_my_account_specific_email_edit)?.setOnClickListener {
                    val accountId = account.id
                    // The dialog layout has no parent. AliasDialogClickListener keeps it and reads
                    // the typed alias from it when OK is pressed.
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_tickets_wallet_my_account_set_alias, null, false)
                    // Fills the account id into the message with String.format, so the string
                    // resource must take the id as its first argument, for example 42.
                    dialogView.findViewById<TextView>(R.id.tickets_wallet_set_alias_message).text = String.format(getString(R.string.tickets_wallet_my_account_assign_alias_message), accountId)
                    // Keeps the shown dialog so RefreshResultObserver can dismiss it when the
                    // alias result arrives. Cancel closes it through DismissClickListener.
                    alertDialog = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.tickets_wallet_my_account_assign_alias)
                        .setView(dialogView)
                        .setPositiveButton(R.string.ticketing_dialog_ok, AliasDialogClickListener(this@TicketsAccountFragment, accountId, dialogView))
                        .setNegativeButton(R.string.ticketing_dialog_cancel, DismissClickListener)
                        .show()
                }
                // The user id is shown with a # prefix, for example 1234 becomes #1234.
                accountView.findViewById<TextView>(R.id.tickets_wallet_my_account_specific_email_user_id)?.text = "#${account.sourceSystemUserId}"
                accountView.findViewById<TextView>(R.id.tickets_wallet_my_account_specific_email_unlink)?.setOnClickListener {
                    val accountId = account.id
                    // Unlinking needs confirmation. OK passes the id captured at click time to
                    // UnlinkConfirmClickListener, and ActionResultObserver dismisses the stored
                    // dialog once the result is posted.
                    alertDialog = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.tickets_wallet_my_account_unlink_are_you_sure)
                        .setMessage(R.string.tickets_wallet_my_account_unlink_warning)
                        .setPositiveButton(R.string.ticketing_dialog_ok, UnlinkConfirmClickListener(this@TicketsAccountFragment, accountId))
                        .setNegativeButton(R.string.ticketing_dialog_cancel, CancelClickListener)
                        .show()
                }
                itemView.findViewById<LinearLayout>(R.id.tickets_wallet_my_account_account_list)?.addView(accountView)
            }
        }
    }

    /**
     * The empty-state row has nothing to bind; its button is wired in onBindViewHolder.
     */
    inner class EmptyViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class EmptyButtonClickListener(val holder: TicketsAccountFragment.EmptyViewHolder) : View.OnClickListener {
        /**
         * Opens the info dialog from the empty-state button.
         */
        override fun onClick(view: View?) {
            showInfoDialog()
        }
    }

}
