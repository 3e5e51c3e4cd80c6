/*
 * Shows the user's ticket wallet as a single RecyclerView list inside a swipe-to-refresh layout,
 * with a toolbar menu item whose tap is handed to the host. onCreate builds
 * TicketsWalletViewModel2 from the SDK's wallet repo and membership data source. onViewCreated
 * then attaches observers to that view model's LiveData and to walletViewModel.ticketsAndAccounts,
 * and sets up the list. onResume and every swipe ask the view model to fetch tickets again.
 * TicketsAdapter puts one verify row per unlinked e-mail account first, then one row per event, or
 * one placeholder row when there is nothing else to show. Event taps go to the host callback when
 * one is set and otherwise open TicketActivity; placeholder buttons call showConfirmDialog,
 * showInfoDialog, the buy URL or the SSO token flow.
 */
package app.tickets2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import com.cysanix.ticketing.ui.ticket.TicketActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.databinding.CarouselItemBinding
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.ralberel.TicketEventClickListener
import app.util2.dpToPx
import app.tickets.account.TicketsViewModelFactory as ViewModelFactory
import uk.co.tallevel.fli.palace.R

class TicketsWalletFragment : TicketsWalletFragment2() {

    /**
     * Assigned in onCreate, so it must not be read before then; onViewCreated relies on onCreate
     * having already run.
     */
    lateinit var viewModel: TicketsWalletViewModel2
    var adapter: TicketsAdapter? = null
    /**
     * When null, event and season-ticket rows fall back to openTicket.
     */
    var onTicketClick: ((RalbeRelEventData) -> Unit)? = null
    /**
     * When null, the menu item is still consumed but nothing else happens.
     */
    var onMenuClick: (() -> Unit)? = null

    companion object {
        /**
         * One decoration object held in the companion, so every instance of this fragment adds the
         * same one; its dp values are converted once, when the companion is first used, with 16 dp
         * before the first item and after the last.
         */
        private val itemDecoration = SpacingItemDecoration(
            defaultItemDecoration = Insets(
                16.dpToPx(), 8.dpToPx()
            ),
            firstItemOffset = 16.dpToPx(),
            lastItemOffset = 16.dpToPx()
        )

        /**
         * The callbacks are stored on the new instance as plain properties, not in an arguments
         * Bundle.
         */
        fun newInstance(onTicketClick: ((RalbeRelEventData) -> Unit)?, onMenuClick: (() -> Unit)?) =
            TicketsWalletFragment().also {
                it.onTicketClick = onTicketClick
                it.onMenuClick = onMenuClick
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed; LiveData only delivers once that lifecycle is started, which is after the
        // adapter below has been created.
        viewModel.ticketEvents.observe(viewLifecycleOwner, TicketListObserver(this))
        viewModel.showError.observe(viewLifecycleOwner, NetworkErrorObserver(this))
        viewModel.buyUrl.observe(viewLifecycleOwner, TokenMessageObserver(this))
        walletViewModel.ticketsAndAccounts.observe(viewLifecycleOwner, AdapterRefreshObserver(this))
        // A fresh adapter is made for every new view, replacing any adapter from an earlier view.
        adapter = TicketsAdapter()
        view.findViewById<RecyclerView>(R.id.tickets_wallet_recycler)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label is needed because inside apply a bare adapter refers to the RecyclerView's
            // own property.
            adapter = this@TicketsWalletFragment.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(itemDecoration)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.tickets_wallet_swipe_refresh)
            ?.setOnRefreshListener {
                // Same refresh request that onResume makes.
                viewModel.requestTickets(requireContext())
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.tickets_wallet_menu) {
            // The item is reported as handled even when no host callback was set.
            onMenuClick?.invoke()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TicketingSdk.sendScreenView("Tickets - My Tickets", requireActivity())
        val repo = TicketingSdk.ticketsWalletRepo
        val dataSource = TicketingSdk.membershipDataSource
        // Scoped to this fragment, so the same view model is returned across configuration
        // changes; the factory is given the io scheduler for work and the main thread for results.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                repo,
                dataSource,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
        ).get(TicketsWalletViewModel2::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tickets_wallet, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_tickets_wallet, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the menu item appears only while this fragment is resumed.
        setHasOptionsMenu(false)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        // Tickets are fetched again on every resume, not only the first time.
        viewModel.requestTickets(requireContext())
    }

    fun openTicket(ticket: RalbeRelEventData) {
        startActivity(Intent(requireContext(), TicketActivity::class.java).apply {
            // putExtra compiles here only because RalbeRelEventData is Parcelable or Serializable;
            // TicketActivity reads it back under the key "ticketEvent".
            putExtra("ticketEvent", ticket)
        })
    }

    inner class EventViewHolder(view: View): RecyclerView.ViewHolder(view)
    inner class VerifyViewHolder(view: View): RecyclerView.ViewHolder(view)
    inner class NotLinkedViewHolder(view: View): RecyclerView.ViewHolder(view)
    inner class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view)
    class SeasonTicketViewHolder(val binding: CarouselItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    inner class TicketsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var events: List<RalbeRelEventData>? = null

        /**
         * Recomputed on every access from the current ticketsAndAccounts value; a null value or a
         * null account list gives an empty list.
         */
        val unlinkedAccounts: List<RalbeRelMyAccountEmail>
            get() {
                // Only the first component (the account list) is used; the second is ignored.
                val (accounts, _) = walletViewModel.ticketsAndAccounts.value ?: return emptyList()
                return accounts?.filter { !it.isLinked } ?: emptyList()
            }

        override fun getItemCount(): Int {
            // For example, 2 unlinked accounts and 3 events give 5 rows. With events null, 2
            // unlinked accounts give 2 rows, and none gives 1 placeholder row. An empty events
            // list with no unlinked accounts gives max(0, 1) = 1.
            return events?.let { Math.max(unlinkedAccounts.count() + it.count(), 1) }
                ?: if (unlinkedAccounts.isEmpty()) 1 else unlinkedAccounts.count()
        }

        // 0: event, 1: nothing linked, 2: email to verify, 3: no tickets, 4: season ticket
        override fun getItemViewType(position: Int): Int {
            // True when events is null or empty; the rows are then verify rows followed by at most
            // one placeholder.
            if (events == null || events?.isNotEmpty() != true) {
                return if (position < unlinkedAccounts.count()) {
                    2
                } else {
                    // The placeholder is "nothing linked" (1) when there is no account data at
                    // all, or no linked account, and "no tickets" (3) when at least one account is
                    // linked.
                    val (accounts, _) = walletViewModel.ticketsAndAccounts.value
                        ?: return 1
                    val linked = accounts?.filter { it.isLinked } ?: emptyList()
                    if (linked.isNotEmpty()) 3 else 1
                }

            } else {
                // Verify rows always take the first positions, before any event.
                if (position < unlinkedAccounts.count()) {
                    return 2
                }
                // A group counts as a season ticket only from its first ticket; an event group
                // with no tickets stays an ordinary event row.
                getEvent(position)?.let { eventGroup ->
                    val firstTicket = eventGroup.tickets?.firstOrNull()
                    if (firstTicket != null && firstTicket.isSeasonTicket) {
                        return 4
                    }
                }

                return 0
            }
        }

        /**
         * Converts a list position into an index into events by skipping the verify rows. For
         * example, with 2 unlinked accounts, position 2 gives events[0]. It is called only for
         * event and season-ticket positions.
         */
        fun getEvent(position: Int) = events?.get(position - unlinkedAccounts.count())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> NotLinkedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_wallet_empty_not_linked, parent, false))
                2 -> VerifyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_wallet_verify, parent, false))
                3 -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_wallet_empty, parent, false))
                4 -> SeasonTicketViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tickets_wallet_event, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The type checks are separate ifs, and each holder matches exactly one of them.
            if (holder is EventViewHolder) {
                getEvent(position)?.let { item ->
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.event_name).text = item.eventName
                        findViewById<TextView>(R.id.event_start).text = item.eventStart
                        findViewById<TextView>(R.id.event_venue).text = item.sourceSystemVenueName
                        findViewById<TextView>(R.id.event_ticket_quantity).text =
                            item.numOfTickets
                        // Hidden first because holders are reused; it is shown again only if a
                        // crest is loaded below.
                        findViewById<ImageView>(R.id.event_opponent).visibility = View.GONE
                        // Expired events are drawn at 60% opacity.
                        alpha = if (item.expired) 0.6f else 1.0f
                        // A crest is attempted only when the SDK has a non-empty id and the event
                        // has tickets. The first ticket's home team id is preferred, then its away
                        // team id; each must be non-empty and differ from the SDK's id. For
                        // example, SDK id "A", home "A" and away "B" picks "B".
                        TicketingSdk.optaId?.takeIf { id -> id.isNotEmpty() }
                            ?.takeIf { item.tickets.isNotEmpty() }?.let { optaId ->
                                item.tickets.first().metadata?.let { metadata ->
                                    val oppositionOptaId = metadata.homeTeamId?.takeIf { id ->
                                        id.isNotEmpty() && id != optaId
                                    } ?: metadata.awayTeamId?.takeIf { id ->
                                        id.isNotEmpty() && id != optaId
                                    }

                                    // The image URL is the ticketing_club_crest_url string
                                    // resource formatted with the chosen team id.
                                    oppositionOptaId?.let { validOptaId ->
                                        findViewById<ImageView>(R.id.event_opponent).let { imageView ->
                                            ICNetwork.imageLoader
                                                .load(
                                                    getString(
                                                        R.string.ticketing_club_crest_url,
                                                        validOptaId
                                                    )
                                                ).into(imageView, null)
                                            imageView.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }

                        // A new listener is set on every bind, so the click always carries the
                        // item currently bound to this row.
                        setOnClickListener(EventClickListener(item, holder))
                    }
                }
            }
            if (holder is NotLinkedViewHolder) {
                holder.itemView.apply {
                    // Both buttons are looked up with safe calls, so a layout that lacks one of
                    // them simply gets no listener for it.
                    findViewById<AppCompatButton>(R.id.ticket_wallet_not_linked_redeem_button)?.setOnClickListener(ReloadClickListener(holder))
                    findViewById<AppCompatButton>(R.id.ticket_wallet_empty_find_button)?.setOnClickListener(ResetClickListener(holder))
                    // The find button is shown only when TicketingSdk.supportLinkAccount is true.
                    findViewById<AppCompatButton>(R.id.ticket_wallet_empty_find_button).visibility = if (TicketingSdk.supportLinkAccount) View.VISIBLE else View.GONE
                }
            }
            if (holder is EmptyViewHolder) {
                holder.itemView.apply {
                    findViewById<AppCompatButton>(R.id.ticket_wallet_empty_redeem_button)?.setOnClickListener(RetryClickListener(holder))
                    findViewById<AppCompatButton>(R.id.ticket_wallet_empty_buy_button)?.setOnClickListener(TicketsLoginClickListener(holder))
                }
            }
            if (holder is VerifyViewHolder) {
                // The position indexes unlinkedAccounts directly because verify rows occupy
                // positions 0 up to the unlinked count.
                unlinkedAccounts[position].let { item ->
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.event_verify_text_email).text = item.email
                        findViewById<TextView>(R.id.event_verify_text).text = getString(R.string.tickets_wallet_verify_email_message)
                        findViewById<TextView>(R.id.event_resend_verification)?.setOnClickListener(EmailClickListener(holder, item))
                    }
                }
            }
            if (holder is SeasonTicketViewHolder) {
                getEvent(position)?.let { item ->
                    val onClick: (RalbeRelEventData) -> Unit = {
                        if (onTicketClick != null) {
                            onTicketClick?.invoke(it)
                        } else {
                            openTicket(it)
                        }
                    }
                    holder.binding.root.setOnClickListener(
                        TicketEventClickListener(onClick, item)
                    )

                    // Every field below comes from the group's first ticket; a null ticket leaves
                    // the texts null.
                    val firstTicket = item.tickets?.firstOrNull()
                    holder.binding.nameTextView.text =
                        firstTicket?.eventName

                    // A year N becomes the two format arguments N and N + 1 of
                    // ticketing_membership_season; if year is null the text is set to null.
                    holder.binding.timeTextView.text = firstTicket?.year?.toInt()?.let {
                        holder.binding.root.context.getString(
                            R.string.ticketing_membership_season,
                            it,
                            it + 1
                        )
                    }

                    // The points block is always hidden for season tickets.
                    holder.binding.pointsGroup.isVisible = false
                    // The ID block is shown only when the first ticket has a member id.
                    holder.binding.idGroup.isVisible = firstTicket?.memberId != null
                    holder.binding.idLabelTextView.text =
                        holder.binding.root.context.getString(R.string.ticketing_season_ticket_ticket_id)
                    holder.binding.idValueTextView.text = firstTicket?.memberId
                }
            }
        }
    }

    /** An event row: opens its tickets (through the host when it set onTicketClick). */
    inner class EventClickListener(private val item: RalbeRelEventData, private val holder: EventViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // invoke returns Unit, which is never null, so openTicket runs only when onTicketClick
            // itself is null.
            onTicketClick?.invoke(item) ?: openTicket(item)
        }
    }

    /** The "not linked" row's redeem button: the redeem sheet. */
    inner class ReloadClickListener(private val holder: NotLinkedViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) = showConfirmDialog()
    }

    /** The "not linked" row's find button: the find-account sheet. */
    inner class ResetClickListener(private val holder: NotLinkedViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) = showInfoDialog()
    }

    /** The "no tickets" row's redeem button: the redeem sheet. */
    inner class RetryClickListener(private val holder: EmptyViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) = showConfirmDialog()
    }

    /**
     * The "no tickets" row's buy button: the store signed in through the first linked account's
     * SSO link, or the plain buy URL when there is no linked account.
     */
    inner class TicketsLoginClickListener(private val holder: EmptyViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // All entries' account lists are flattened and the first account is taken; a missing
            // value or empty lists give null.
            val linked = walletViewModel.linkedAccounts.value?.first.orEmpty().flatMap { it.accounts }.firstOrNull()
            if (linked == null) {
                // With no linked account, the view model posts the buy URL for the buyUrl observer
                // to handle.
                viewModel.postBuyUrl()
            } else {
                // The auth token is fetched on the io scheduler and delivered on the main thread.
                // On success, AccountLinkHandler receives the linked account's id as a string;
                // errors go to SsoErrorConsumer.
                TicketingSdk.authTokenHandler()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AccountLinkHandler(this@TicketsWalletFragment, linked.id.toString()), SsoErrorConsumer(AccountLinkHandler(this@TicketsWalletFragment, "")))
            }
        }
    }

    /** A "verify e-mail" row's resend link: sends the verification e-mail again. */
    inner class EmailClickListener(private val holder: VerifyViewHolder, private val item: RalbeRelMyAccountEmail) : View.OnClickListener {
        /**
         * Sends the e-mail of the row that was bound when this listener was created.
         */
        override fun onClick(v: View?) = walletViewModel.resendVerificationEmail(item.email)
    }
}
