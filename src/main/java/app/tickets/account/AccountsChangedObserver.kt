/*
 * Replaces the adapter's rows with the first element of each emitted pair and uses the second to
 * decide whether the list plays its layout animation. A null pair is shown as an empty list, and
 * the pull-to-refresh spinner is stopped on every emission.
 */
package app.tickets.account

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysanix.ticketing.data.model.RalbeRelMyAccountEmail
import uk.co.tallevel.fli.palace.R

class AccountsChangedObserver(val fragment: TicketsAccountFragment) : Observer<Pair<List<RalbeRelMyAccountEmail>, Boolean>?> {
    override fun onChanged(model: Pair<List<RalbeRelMyAccountEmail>, Boolean>?) {
        if (model?.second == true) {
            fragment.view?.findViewById<RecyclerView>(R.id.tickets_wallet_my_account_recycler)?.scheduleLayoutAnimation()
        }
        fragment.adapter?.accounts = model?.first ?: listOf()
        fragment.adapter?.notifyDataSetChanged()
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.tickets_wallet_my_account_refresh)?.setRefreshing(false)
    }
}
