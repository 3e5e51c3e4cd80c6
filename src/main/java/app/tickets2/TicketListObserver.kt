/*
 * Puts the observed events into the fragment's adapter, with null becoming an empty list, redraws
 * the list and stops the swipe-refresh spinner. Each step is skipped when there is no adapter or
 * view.
 */
package app.tickets2

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysanix.ticketing.data.model.RalbeRelEventData
import uk.co.tallevel.fli.palace.R

class TicketListObserver(
    private val fragment: TicketsWalletFragment
): Observer<List<RalbeRelEventData>> {
    override fun onChanged(ticketEvents: List<RalbeRelEventData>?) {
        val listAdapter = fragment.adapter
        listAdapter?.events = ticketEvents ?: listOf()
        listAdapter?.notifyDataSetChanged()
        (fragment.view?.findViewById<View>(R.id.tickets_wallet_swipe_refresh) as? SwipeRefreshLayout)?.isRefreshing = false
    }
}
