/*
 * Shows both teams' formations on a pitch view and a three-column grid of substitutes, reading all
 * data from a LineupsViewModel shared with the parent fragment. The pitch is set up once with both
 * sides' formations and players. After that, each emission of the view model's segmentedControlNav
 * flips which side the pitch shows and reloads the substitutes grid from getSubs.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.pitch.LineupsPitchView
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.match.lineup.main.master.SegmentedControlNav

class LineupsFormationFragment: Fragment() {
    private lateinit var viewModel: LineupsViewModel
    /**
     * Created lazily on first use and kept for the fragment's whole life, so a recreated view
     * reattaches the same adapter and its current list.
     */
    private val adapter: LineupsFormationSubsAdapter by lazy { LineupsFormationSubsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the parent fragment gives this fragment the same view model instance as its
        // siblings under that parent; requireNotNull throws if the fragment is not nested in one.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(LineupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_lineups_formation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the observer before initPitchView is harmless because LiveData delivers only
        // once the view lifecycle reaches STARTED, which comes after setup has run.
        observeToggleSelection()
        initPitchView()
        initRecyclerView()
    }

    private fun initPitchView() {
        val pitchView = requireView().findViewById<LineupsPitchView>(R.id.opta__pitch_view)
        val homeFormation = viewModel.getFormation(true)
        val homeStarters = viewModel.getPlayers(true, true)
        val awayFormation = viewModel.getFormation(false)
        val awayStarters = viewModel.getPlayers(false, true)
        pitchView.setup(homeFormation, homeStarters, awayFormation, awayStarters)
    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.opta__lineups_formation_rv)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        // Nested scrolling is off so the grid moves with its enclosing scroll container instead of
        // scrolling on its own.
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun observeToggleSelection() {
        viewModel.segmentedControlNav.observe(viewLifecycleOwner, {
            val pitchView = requireView().findViewById<LineupsPitchView>(R.id.opta__pitch_view)
            pitchView.updateFormation(viewModel.segmentedControlNav.value == SegmentedControlNav.HOME)

            adapter.substitutions = viewModel.getSubs()
        })
    }
}
