/*
 * One ViewModelProvider.Factory serves the ticket screens. The public constructors fill the
 * private one, placing a membership or NFC data source in the untyped dataSource slot, and create
 * picks what to build by exact class. Which constructor a screen used therefore decides which view
 * models it can ask for.
 */
package app.tickets.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ticketing.TicketsWalletRepository
import app.ticketing.datasource.MembershipDataSource
import app.ticketing.datasource.NfcDataSource
import app.tickets.TicketsLandingViewModel
import app.tickets2.FindTicketsAccountViewModel
import app.tickets2.RalbeRelLinkViewModel
import app.tickets2.TicketsWalletViewModel
import app.tickets2.TicketsWalletViewModel2
import io.reactivex.Scheduler
import ticketing.menu.TicketingMenuViewModel
import tickets.wallet.ui.TicketViewModel

/**
 * The one view-model factory of the ticket wallet family: it builds the class asked for, from the
 * wallet repository, the data source it was given and the two schedulers. [kind] is what the
 * callers pass along (0 accounts, 1 landing), kept for them.
 */
class TicketsViewModelFactory private constructor(
    private val repo: TicketsWalletRepository?,
    private val dataSource: Any?,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    val kind: Int
) : ViewModelProvider.Factory {

    /**
     * kind defaults to -1, and the two data-source constructors always pass -1, so only this
     * constructor and the scheduler-only one carry a caller's kind.
     */
    constructor(repo: TicketsWalletRepository, ioScheduler: Scheduler, mainScheduler: Scheduler, kind: Int = -1) :
        this(repo, null, ioScheduler, mainScheduler, kind)

    constructor(repo: TicketsWalletRepository, membershipDataSource: MembershipDataSource, ioScheduler: Scheduler, mainScheduler: Scheduler) :
        this(repo, membershipDataSource, ioScheduler, mainScheduler, -1)

    constructor(repo: TicketsWalletRepository, nfcDataSource: NfcDataSource, ioScheduler: Scheduler, mainScheduler: Scheduler) :
        this(repo, nfcDataSource, ioScheduler, mainScheduler, -1)

    /**
     * Without a repository, only TicketingMenuViewModel can be created; every other branch
     * dereferences repo with !! and throws NullPointerException.
     */
    constructor(ioScheduler: Scheduler, mainScheduler: Scheduler, kind: Int) : this(null, null, ioScheduler, mainScheduler, kind)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        RalbeRelLinkViewModel::class.java -> RalbeRelLinkViewModel(repo!!, ioScheduler, mainScheduler)
        TicketsLandingViewModel::class.java -> TicketsLandingViewModel(repo!!, ioScheduler, mainScheduler)
        DefaultStartDestination::class.java -> DefaultStartDestination(repo!!, ioScheduler, mainScheduler)
        FindTicketsAccountViewModel::class.java -> FindTicketsAccountViewModel(repo!!, ioScheduler, mainScheduler)
        TicketsWalletViewModel::class.java -> TicketsWalletViewModel(repo!!, ioScheduler, mainScheduler)
        // dataSource must have the matching type. A factory built with an NfcDataSource fails with
        // ClassCastException here, and one built without a data source fails on the cast of null.
        TicketsWalletViewModel2::class.java ->
            TicketsWalletViewModel2(repo!!, dataSource as MembershipDataSource, ioScheduler, mainScheduler)
        // Needs the factory built with an NfcDataSource; any other dataSource fails on this cast.
        TicketViewModel::class.java -> TicketViewModel(repo!!, dataSource as NfcDataSource, ioScheduler, mainScheduler)
        TicketingMenuViewModel::class.java -> TicketingMenuViewModel(ioScheduler, mainScheduler)
        else -> throw IllegalArgumentException("Unknown view model: ${modelClass.name}")
    } as T
}
