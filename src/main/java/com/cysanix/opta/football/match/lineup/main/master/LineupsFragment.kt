/*
 * Shows a match's lineups, with a home/away pair of buttons and an optional toggle that switches a
 * child area between a formation view and a list view. User input only goes to LineupsViewModel,
 * and the screen changes only when the view model's LiveData streams emit: matchLiveData stores
 * the match, segmentedControlNav recolours the buttons and sends a screen event, toggleChecked
 * swaps the child fragment, and players switches between the empty state and the content. The view
 * model is created in onCreate, so it exists before onViewCreated reads team names from it.
 */
package com.cysanix.opta.football.match.lineup.main.master

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.applyOverrideStyleIfApplicable
import com.cysanix.opta.football.match.common.EmptyStateView
import com.cysanix.opta.football.match.lineup.ICLineups
import com.cysanix.opta.football.match.lineup.main.detail.LineupsFormationFragment
import com.cysanix.opta.football.match.lineup.main.detail.LineupsListFragment
import com.cysanix.tracker.core.TrackingBroadcaster

import app.analytics.events.ArticleTrackingData
import app.analytics.events.ScreenEvent

class LineupsFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments; the match and lineup data come from the view model rather than from
         * fragment arguments.
         */
        fun newInstance() = LineupsFragment()
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...), so it outlives
     * configuration changes along with the fragment; assigned in onCreate.
     */
    private lateinit var viewModel: LineupsViewModel
    private val trackingBroadcaster = ICMatch.Injection.provideTrackingBroadcaster()

    /**
     * Set only by the matchLiveData observer and read when a home or away selection sends its
     * screen event, so the match must arrive before any selection is handled.
     */
    private lateinit var match: Match

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(
            this,
            ICLineups.Injection.provideLineupsViewModelFactory()
        ).get(LineupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.opta__fragment_lineups, container, false)
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on a recreated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToggles()

        handleActions()

        observeMatch()
        observeSegmentedControl()
        observeToggle()
        observePlayers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
    }

    /**
     * Each view is looked up as nullable, so a layout without it is simply skipped; each button
     * gets its team's name and a style chosen from that team's id.
     */
    private fun initToggles() {
        val homeButton = requireView().findViewById<MaterialButton?>(R.id.opta__lineup_home_button)
        homeButton?.apply {
            text = viewModel.getTeamName(isHome = true)
            applyOverrideStyleIfApplicable(
                viewModel.getTeamId(isHome = true)
            )
        }

        val awayButton = requireView().findViewById<MaterialButton?>(R.id.opta__lineup_away_button)
        awayButton?.apply {
            text = viewModel.getTeamName(isHome = false)
            applyOverrideStyleIfApplicable(
                viewModel.getTeamId(isHome = false)
            )
        }

        requireView().findViewById<ToggleButton?>(R.id.opta__view_toggle)?.apply {
            // A false boolean resource hides the toggle completely, which leaves whichever child
            // view the toggle state selects.
            visibility = if (!resources.getBoolean(R.bool.ic_opta_match_lineups_show_toggle_button)
            ) View.GONE else View.VISIBLE
        }
    }

    /**
     * Clicks only notify the view model; the selected colours are applied later, when
     * segmentedControlNav emits the choice back.
     */
    private fun handleActions() {
        val homeButton = requireView().findViewById<MaterialButton?>(R.id.opta__lineup_home_button)
        homeButton?.setOnClickListener {
            viewModel.onHomeClicked()
        }

        val awayButton = requireView().findViewById<MaterialButton?>(R.id.opta__lineup_away_button)
        awayButton?.setOnClickListener {
            viewModel.onAwayClicked()
        }

        val toggleButton = requireView().findViewById<ToggleButton?>(R.id.opta__view_toggle)
        // The listener fires only when the checked state changes, and passes the new state on as
        // it is.
        toggleButton?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onToggleChecked(isChecked)
        }
    }

    private fun observeMatch() {
        viewModel.matchLiveData.observe(viewLifecycleOwner) { match = it }
    }

    private fun observeSegmentedControl() {
        viewModel.segmentedControlNav.observe(viewLifecycleOwner) {
            // Any other value, such as null, leaves the buttons and tracking untouched.
            when (it) {
                SegmentedControlNav.HOME -> onHomeSelected()
                SegmentedControlNav.AWAY -> onAwaySelected()
                else -> {
                }
            }
        }
    }

    private fun observeToggle() {
        viewModel.toggleChecked.observe(viewLifecycleOwner) { uiEvent ->
            uiEvent?.let {
                // A consumed value of true shows the list and false shows the formation view; an
                // already consumed event leaves the current view in place.
                when (it.consume()) {
                    true -> navigateToList()
                    false -> navigateToFormation()
                    else -> {
                    }
                }
            }
        }
    }

    private fun observePlayers() {
        viewModel.players.observe(viewLifecycleOwner) {
            // A null list and an empty list both show the empty state; one or more players shows
            // the container.
            if (!it.isNullOrEmpty()) {
                setNormalState()
            } else {
                setEmptyState()
            }
        }
    }

    /**
     * The home button takes the selected text and tint colours and the away button the unselected
     * ones; onAwaySelected applies the same pair the other way round.
     */
    private fun onHomeSelected() {
        requireView().findViewById<MaterialButton?>(R.id.opta__lineup_home_button)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_text_selected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_selected_color
                )
            )
        }

        requireView().findViewById<MaterialButton?>(R.id.opta__lineup_away_button)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_text_unselected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_unselected_color
                )
            )
        }

        // Reads the lateinit match, which throws if matchLiveData has not yet emitted.
        trackingBroadcaster.broadcast(
            ScreenEvent(
                ArticleTrackingData(
                    "Match - Lineup",
                    match.id,
                    "home"
                )
            )
        )
    }

    private fun onAwaySelected() {
        requireView().findViewById<MaterialButton?>(R.id.opta__lineup_home_button)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_text_unselected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_unselected_color
                )
            )
        }

        requireView().findViewById<MaterialButton?>(R.id.opta__lineup_away_button)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_text_selected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_selected_color
                )
            )
        }

        // Same screen name and match id as the home case; only the "away" label differs.
        trackingBroadcaster.broadcast(
            ScreenEvent(
                ArticleTrackingData(
                    "Match - Lineup",
                    match.id,
                    "away"
                )
            )
        )
    }

    /**
     * replace removes whatever child is in the container; a new instance is created on each
     * switch, so the previous child's state is not kept.
     */
    private fun navigateToFormation() {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.opta__lineups_fragment_container,
                LineupsFormationFragment(),
                null
            )
            .commit()
    }

    private fun navigateToList() {
        childFragmentManager.beginTransaction()
            .replace(R.id.opta__lineups_fragment_container, LineupsListFragment(), null)
            .commit()
    }

    /**
     * The empty state and the container are always given opposite visibility; setNormalState
     * reverses both.
     */
    private fun setEmptyState() {
        requireView().findViewById<EmptyStateView?>(R.id.lineups_empty_state_view)?.apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<FrameLayout?>(R.id.opta__lineups_fragment_container)?.apply {
            visibility = View.GONE
        }
    }

    private fun setNormalState() {
        requireView().findViewById<EmptyStateView?>(R.id.lineups_empty_state_view)?.apply {
            visibility = View.GONE
        }
        requireView().findViewById<FrameLayout?>(R.id.opta__lineups_fragment_container)?.apply {
            visibility = View.VISIBLE
        }
    }
}
