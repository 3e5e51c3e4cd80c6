/*
 * View model that loads the user's pending and linked ticket-account e-mails and re-requests
 * linking for one e-mail. Both paths start from the repository's auth token. Loading then zips the
 * pending and linked responses through TicketResponsesZipper. Resending walks through clients and
 * available links, making one accountLink call per link. Results reach the screen through three
 * LiveData fields, each with alias getters.
 */
package app.tickets2

import androidx.lifecycle.MutableLiveData
import app.ticketing.TicketsWalletRepository
import app.util2.BaseViewModel
import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * The user's ticket-account e-mails: the linked ones with their accounts and the ones still
 * waiting for their verification e-mail to be confirmed.
 */
class RalbeRelLinkViewModel(
    val repo: TicketsWalletRepository,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : BaseViewModel() {

    /** The e-mails (pending first, then linked), and whether the change should animate. */
    val linkedAccounts = MutableLiveData<Pair<List<RalbeRelMyAccountEmail>, Boolean>>()
    /**
     * Both aliases return the same LiveData object, so observers under any of the three names see
     * one stream.
     */
    val ticketsAndAccounts get() = linkedAccounts
    val myAccounts get() = linkedAccounts

    /** Whether a verification e-mail was sent again. */
    val linkResult = MutableLiveData<Boolean>()

    /** Set when the accounts could not be loaded. */
    val authError = MutableLiveData<Boolean>()
    /**
     * The same object as authError, so setting one sets both.
     */
    val networkError get() = authError

    fun loadAccounts(animate: Boolean) {
        // A failure to get the token sets authError. The two-list load itself runs in
        // LinkedAccountsConsumer, which reports through its own consumers.
        repo.getAuthToken2()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(LinkedAccountsConsumer(this, animate), Consumer { authError.value = true })
            .addTo(disposables)
    }

    /**
     * An alias that behaves exactly like loadAccounts.
     */
    fun loadMyAccounts(animate: Boolean) = loadAccounts(animate)

    /**
     * Asks again to link each account of [email] that is not linked yet; the backend then sends
     * the verification e-mail again.
     */
    fun resendVerificationEmail(email: String) {
        // Only the first client's sourceSystem is used, or blank when there is none. A null data
        // list counts as empty, and each link becomes one accountLink request. toList gathers the
        // responses, so linkResult is true when at least one request completed. It is false when
        // there were no links, or when any step failed, because one error ends the whole chain. A
        // null token is sent as an empty string.
        repo.getAuthToken2().toObservable()
            .flatMap { token ->
                repo.ticketsWalletService.getClients(token ?: "").flatMap { clients ->
                    repo.ticketsWalletService.getAvailableLinks(token ?: "", email).toObservable()
                        .flatMapIterable { it.data.orEmpty() }
                        .flatMap { link ->
                            repo.ticketsWalletService.accountLink(
                                token ?: "",
                                TicketsAccountLinkingBody(sourceSystem = clients.data?.firstOrNull()?.sourceSystem ?: "", email = email, sourceSystemUserId = link.sourceSystemUserId)
                            )
                        }
                }
            }
            .toList()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ linkResult.value = it.isNotEmpty() }, { linkResult.value = false })
            .addTo(disposables)
    }

    /** Loads the pending and the linked accounts together once the token is there. */
    class LinkedAccountsConsumer(val viewModel: RalbeRelLinkViewModel, val emailAddress: Boolean) : Consumer<String?> {
        /**
         * zip waits for one item from each source and combines them by list position, so
         * TicketResponsesZipper receives the pending response first and the linked one second. The
         * emailAddress field holds loadAccounts' animate flag.
         */
        override fun accept(token: String?) {
            Observable.zip(
                listOf(
                    viewModel.repo.ticketsWalletService.getPendingLinks(token ?: ""),
                    viewModel.repo.ticketsWalletService.getAccountLink(token ?: "")
                ),
                TicketResponsesZipper
            )
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.mainScheduler)
                .subscribe(AccountsLoadedConsumer(this), AccountErrorConsumer2(this))
                .addTo(viewModel.disposables)
        }
    }
}
