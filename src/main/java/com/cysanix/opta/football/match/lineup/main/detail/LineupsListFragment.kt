/*
 * Lists the players for the side chosen in the shared LineupsViewModel, or shows an empty state
 * view when there are none. The RecyclerView is wired once in onViewCreated. After that, each
 * segmentedControlNav emission re-reads getPlayers, swaps the adapter's list and toggles the empty
 * state to match.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.common.EmptyStateView
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.players.PlayersRecyclerViewAdapter

class LineupsListFragment: Fragment() {
    private lateinit var viewModel: LineupsViewModel
    private val adapter: PlayersRecyclerViewAdapter by lazy { PlayersRecyclerViewAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same parent-scoped view model the formation fragment uses, so both fragments
        // observe one segmentedControlNav; requireNotNull throws when there is no parent fragment.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(LineupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__lineups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        // The adapter must be attached before the observer can fill it; the first delivery comes
        // once the view lifecycle is started.
        observeSegmentedControl()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.opta__recycler)
            .also {
                it.layoutManager = LinearLayoutManager(it.context)
                it.visibility = View.VISIBLE
                it.adapter = adapter
            }
    }

    private fun observeSegmentedControl() {
        // Hides the empty state explicitly because an earlier emission may have shown it.
        fun setNormalState(players: List<Player>) {
            val emptyState = requireView().findViewById<EmptyStateView>(R.id.opta__lineups_empty_state_view)
            emptyState.visibility = View.GONE
            adapter.players = players
        }

        fun setEmptyState() {
            requireView().findViewById<EmptyStateView>(R.id.opta__lineups_empty_state_view)
                .also { it.visibility = View.VISIBLE }
            // The list drops the other side's players, so only the empty state shows.
            adapter.players = emptyList()
            requireView().findViewById<RecyclerView>(R.id.opta__recycler).visibility = View.VISIBLE
        }

        viewModel.segmentedControlNav.observe(viewLifecycleOwner, {
            // The emitted value is ignored and the list is fetched fresh from the view model, so
            // it reflects whatever getPlayers returns at that moment.
            viewModel.getPlayers()
                .let { players ->
                    if (players.isNotEmpty()) {
                        setNormalState(players)
                    } else {
                        setEmptyState()
                    }
                }
        })
    }
}
