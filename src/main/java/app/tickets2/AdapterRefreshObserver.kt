/*
 * Redraws the fragment's whole list whenever the observed pair changes, ignoring its contents;
 * nothing happens without an adapter.
 */
package app.tickets2

import androidx.lifecycle.Observer

class AdapterRefreshObserver(
    val fragment: TicketsWalletFragment
) : Observer<Pair<*, *>> {
    override fun onChanged(previouslyExpandedDifferentialUpdateN: Pair<*, *>?) {
        fragment.adapter?.notifyDataSetChanged()
    }
}
