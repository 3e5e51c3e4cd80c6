/*
 * While any account email in the observed list is unlinked, starts a timer on the owning fragment
 * that reloads accounts every timeoutSeconds seconds through ReminderRefreshConsumer and logs
 * timer errors through LogRescheduleErrorConsumer.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import androidx.lifecycle.Observer

class AccountEmailObserver(
    val owner: TicketsWalletFragment2
) : Observer<Pair<List<RalbeRelMyAccountEmail>, Boolean>> {
    override fun onChanged(t: Pair<List<RalbeRelMyAccountEmail>, Boolean>?) {
        // A null pair, or a list where every email is linked, leaves any running timer untouched.
        if (t?.first?.any { !it.isLinked } == true) {
            // The previous timer is disposed first, so only one of these timers runs at a time.
            owner.disposable?.dispose()
            owner.disposable = Observable.interval(owner.timeoutSeconds, TimeUnit.SECONDS)
                .subscribe(
                    ReminderRefreshConsumer(this),
                    LogRescheduleErrorConsumer
                )
        }
    }
}
