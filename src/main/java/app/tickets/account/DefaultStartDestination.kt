/*
 * View model for renaming and unlinking ticket accounts. Each action first fetches the auth token
 * from the repository, then calls the wallet service on the io scheduler and reports on the main
 * scheduler through LiveData. Every subscription is added to the base class's disposables.
 */
package app.tickets.account

import androidx.lifecycle.MutableLiveData
import app.ticketing.TicketsWalletRepository
import app.util2.BaseViewModel
import com.cysanix.ticketing.data.model.TicketsAccountSetAliasBody
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

/**
 * The linked-accounts screen's actions: naming a linked account and unlinking one.
 */
class DefaultStartDestination(
    val repo: TicketsWalletRepository,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : BaseViewModel() {

    /** true once an alias is saved, false when saving failed. */
    val aliasUpdated = MutableLiveData<Boolean>()

    /** The id of the account just unlinked, or null when unlinking failed. */
    val unlinkedAccountId = MutableLiveData<Int?>()

    fun setAlias(accountId: Int, alias: String) {
        // toObservable lets flatMap chain the token into the alias request. The result is true
        // only when the response status is exactly "success"; an error in either the token or the
        // request sets false.
        repo.getAuthToken2().toObservable()
            .flatMap { repo.ticketsWalletService.setAlias(it, accountId, TicketsAccountSetAliasBody(alias)) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ aliasUpdated.value = it.status == "success" }, { aliasUpdated.value = false })
            .addTo(disposables)
    }

    fun unlink(accountId: Int) {
        // This is the first of two hops: the token resolves here, and then UnlinkTask starts the
        // unlink request in its own subscription, which also goes into disposables.
        repo.getAuthToken2().subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(UnlinkTask(this, accountId), UnlinkErrorConsumer(UnlinkTask(this, accountId)))
            .addTo(disposables)
    }

    /** Unlinks one account once the token is there. */
    class UnlinkTask(val viewModel: DefaultStartDestination, val accountId: Int) : Consumer<String?> {
        override fun accept(token: String?) {
            // A null token is sent as an empty string instead of stopping the request.
            viewModel.repo.ticketsWalletService.unlinkAccount(token ?: "", accountId)
                .subscribeOn(viewModel.ioScheduler)
                .observeOn(viewModel.mainScheduler)
                .subscribe(UnlinkSuccessConsumer(this), UnlinkErrorConsumer(this))
                .addTo(viewModel.disposables)
        }
    }
}
