/*
 * Feeds the shared match from GarreMexViewModel into the layout's StatsView. The ViewModel is
 * resolved in onCreate from the parent fragment's scope, so it holds the same match as sibling
 * fragments under that parent, and the observer is registered after the view is inflated.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel
import com.cysanix.opta.football.match.stats.StatsView

internal class MatchStatsFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs a parent fragment; otherwise the non-null assertion throws here.
        viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_match_stats, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    private fun observeMatch() {
        viewModel.match.observe(viewLifecycleOwner) {
            // Each non-null match replaces the StatsView's match; null values leave it unchanged.
            it?.let {
                view!!.findViewById<StatsView>(R.id.statsView)
                    .match = it
            }
        }
    }
}
