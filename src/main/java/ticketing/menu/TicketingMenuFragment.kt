/*
 * Builds the tickets menu: rows for account linking, redeeming, logout and help, plus a header
 * with the user's name and avatar or initials. Two Rx calls feed the shared view model. The
 * profile goes through UserProfileConsumer into userLiveData and then to MenuUserObserver. A
 * confirmed logout goes through LogoutSuccessAction into dismissLiveData and then to
 * BackNavigationObserver. onCreate must create the view model before onViewCreated reads it.
 */
package ticketing.menu

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import app.tickets.account.TicketsAccountFragment
import app.tickets2.TicketsWalletFragment2
import app.tickets.account.TicketsViewModelFactory as ViewModelFactory
import app.ralberel.MembershipsFragment
import app.tickets2.TicketsPagerFragment
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import navigation.ParentNavigator
import uk.co.tallevel.fli.palace.R

class TicketingMenuFragment : TicketsWalletFragment2() {
    companion object {
        const val defaultFlag = 0
    }

    /**
     * Set in onCreate; onViewCreated and the click handlers read it, so touching it earlier
     * throws.
     */
    lateinit var viewModel: TicketingMenuViewModel
    /**
     * When set, BackNavigationObserver calls this instead of asking the parent to navigate back
     * after logout.
     */
    var backHandler: (() -> Unit)? = null

    /** Screens a redeemed ticket refreshes when the menu hosts them; none is set in the app. */
    var membershipFragment: MembershipsFragment? = null
    var ticketsPagerFragment: TicketsPagerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the view model to this fragment through ViewModelProviders keeps it across
        // configuration changes.
        requireActivity().let {
            TicketingSdk.sendScreenView("Tickets - Menu", it)

            viewModel = ViewModelFactory(Schedulers.io(), AndroidSchedulers.mainThread(), 1).let {
                ViewModelProviders.of(this, it).get(TicketingMenuViewModel::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tickets_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are not doubled when it is recreated.
        viewModel.userLiveData.observe(viewLifecycleOwner, MenuUserObserver(this))

        viewModel.dismissLiveData.observe(viewLifecycleOwner, BackNavigationObserver(this))

        // The add-account and linked-accounts rows are visible only when the SDK supports linking
        // accounts.
        requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_add_account)?.apply {
            setOnClickListener {
                showInfoDialog()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_add_account)?.apply {
            visibility = if (TicketingSdk.supportLinkAccount) View.VISIBLE else View.GONE
        }

        // With a parent that is not a ParentNavigator, tapping the row does nothing.
        requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_linked_accounts)?.apply {
            setOnClickListener {
                val parentNavigator = parentFragment as? ParentNavigator
                parentNavigator?.navigateTo(TicketsAccountFragment(), true)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_linked_accounts)?.apply {
            visibility = if (TicketingSdk.supportLinkAccount) View.VISIBLE else View.GONE
        }

        requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_redeem_ticket)?.apply {
            setOnClickListener {
                showConfirmDialog()
            }
        }

        // The SDK flag hides the logout row together with its section header; otherwise both are
        // shown and the row gets a click handler.
        if (TicketingSdk.hideMenuLogout) {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_logout)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ticketing_menu_logout_section_header_label)?.visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_logout)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ticketing_menu_logout_section_header_label)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_logout)?.apply {
                setOnClickListener {

                    val logoutDialog = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ticketing_menu_logout_dialog_title)
                        .setMessage(R.string.ticketing_menu_logout_dialog_message)
                        .setPositiveButton(R.string.ticketing_menu_logout_dialog_ok) { _: DialogInterface, _: Int ->
                            val menuViewModel = viewModel
                            // Logout runs only after the user confirms. It runs on the IO
                            // scheduler and is handled on the main one. Success sets
                            // dismissLiveData, which closes the menu; failure is only logged. The
                            // subscription joins the view model's disposables.
                            TicketingSdk.authLogoutHandler()
                                .subscribeOn(menuViewModel.ioScheduler)
                                .observeOn(menuViewModel.mainScheduler)
                                .subscribeBy(LogoutErrorHandler, LogoutSuccessAction(menuViewModel))
                                .addTo(menuViewModel.disposables)
                        }
                        .setNegativeButton(R.string.ticketing_menu_logout_dialog_cancel) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .show()

                    appCompatHost = logoutDialog
                }
            }
        }

        // An empty help URL resource hides the help row; otherwise tapping the row opens the URL
        // with an ACTION_VIEW intent.
        val helpUrl = getString(R.string.ticketing_menu_help_url)

        if (helpUrl.length == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_help).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ticketing_menu_help)?.apply {
                setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl))
                    startActivity(intent)
                }
            }
        }

        // This reads the same boolean as MenuUserObserver, so the view shown here is the one it
        // fills; INVISIBLE keeps the hidden view's layout space.
        val useInitials = resources.getBoolean(R.bool.ic_ticketing_show_menu_initials)

        // Only one of the avatar and the initials is shown, depending on configuration.
        requireView().findViewById<ImageView>(R.id.ticketing_menu_fs_avatar)?.apply {
            visibility = if (useInitials) View.INVISIBLE else View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.ticketing_menu_fs_initials)?.apply {
            visibility = if (useInitials) View.VISIBLE else View.INVISIBLE
        }

        // The profile is fetched again on every view creation and delivered on the main scheduler.
        // UserProfileConsumer stores it for the header observer, and ProfileErrorConsumer logs
        // failures.
        val menuViewModel = viewModel
        TicketingSdk.profileHandler()
            .subscribeOn(menuViewModel.ioScheduler)
            .observeOn(menuViewModel.mainScheduler)
            .subscribe(UserProfileConsumer(menuViewModel), ProfileErrorConsumer)
            .addTo(menuViewModel.disposables)
    }
}
