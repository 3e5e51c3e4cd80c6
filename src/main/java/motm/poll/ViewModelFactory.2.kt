// Lines of ViewModelFactory.kt kept out of the build, verbatim, until the ticket screens' view models they build land
// (tickets/wallet/ui TicketViewModel, app/tickets2 TicketsWalletViewModel2 and their data sources, with TicketingSdk):
// the imports, the wallet and membership constructors and their branches in create() move back then.
import app.tickets2.TicketsWalletViewModel2
import tickets.wallet.data.MembershipDataSource
import tickets.wallet.data.NfcDataSource
import tickets.wallet.data.TicketsWalletRepository
import tickets.wallet.ui.TicketViewModel
    /**
     * Construct a ViewModelFactory for the Wallet ViewModels.
     */
    constructor(
        ticketsWalletRepository: TicketsWalletRepository,
        nfcDataSource: NfcDataSource,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler
    ) {
        // Wallet mode pairs the tickets repository with the NFC data source.
        factoryId = 1
        repository = ticketsWalletRepository
        this.dataSource = nfcDataSource
        this.ioScheduler = ioScheduler
        this.uiScheduler = uiScheduler
    }

    /**
     * Construct a ViewModelFactory for the Membership ViewModel.
     */
    constructor(
        ticketsWalletRepository: TicketsWalletRepository,
        membershipDataSource: MembershipDataSource,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler
    ) {
        // Membership mode shares the wallet repository but stores a MembershipDataSource instead.
        factoryId = 2
        repository = ticketsWalletRepository
        this.dataSource = membershipDataSource
        this.ioScheduler = ioScheduler
        this.uiScheduler = uiScheduler
    }

            1 -> TicketViewModel(
                ticketsWalletRepository = repository as TicketsWalletRepository,
                nfcDataSource = dataSource as NfcDataSource,
                ioScheduler = ioScheduler,
                uiScheduler = uiScheduler
            ) as T
            else -> TicketsWalletViewModel2(
                ticketsWalletRepository = repository as TicketsWalletRepository,
                membershipDataSource = dataSource as MembershipDataSource,
                ioScheduler = ioScheduler,
                uiScheduler = uiScheduler
            ) as T
