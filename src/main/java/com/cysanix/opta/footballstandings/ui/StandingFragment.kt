/*
 * Shows one competition's table. newInstance packs the competition, team and display flags into
 * the arguments, and onViewCreated reads them back to set up an optional team header and the
 * standings list. A tap in the list is passed on, together with the competition id, through
 * onTeamClicked.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cysanix.opta.footballstandings.R

class StandingFragment : Fragment() {

    /**
     * Called with the id tapped in StandingsView and the competition id. It is a plain field and
     * is never put into the arguments, so only the instance that newInstance configured carries
     * it; when it is null, taps are ignored.
     */
    var onTeamClicked: ((String, String) -> Unit)? = null

    companion object {
        private const val ARG_COMPETITION = "arg_competition"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_PREVIEW = "arg_preview"
        private const val ARG_SHOW_HEADER = "arg_show_header"
        private const val ARG_SHOW_MOVEMENT = "arg_show_movement"

        fun newInstance(
            competitionId: String,
            teamId: String,
            preview: Boolean,
            showHeader: Boolean,
            onTeamClicked: ((String, String) -> Unit)?,
            showMovement: Boolean,
        ): StandingFragment {
            val fragment = StandingFragment()
            fragment.onTeamClicked = onTeamClicked
            val args = Bundle().apply {
                putString(ARG_COMPETITION, competitionId)
                putString(ARG_OPTA_ID, teamId)
                putBoolean(ARG_PREVIEW, preview)
                putBoolean(ARG_SHOW_HEADER, showHeader)
                putBoolean(ARG_SHOW_MOVEMENT, showMovement)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.opta__fragment_standing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is set up. If the arguments lack the competition or team id,
        // requireNotNull throws IllegalArgumentException; missing flags read as false.
        arguments?.let { args ->
            val competitionId = requireNotNull(args.getString(ARG_COMPETITION))
            val teamId = requireNotNull(args.getString(ARG_OPTA_ID))
            val preview = args.getBoolean(ARG_PREVIEW)
            val showHeader = args.getBoolean(ARG_SHOW_HEADER)
            val showMovement = args.getBoolean(ARG_SHOW_MOVEMENT)

            val standingsView = view.findViewById<TeamStandingView>(R.id.team_standing_view)
            // The header view may be absent from the layout. When showHeader is false it is hidden
            // with GONE, so it takes no space, and its setup is skipped.
            if (standingsView != null) {
                if (showHeader) {
                    standingsView.visibility = View.VISIBLE
                    standingsView.setup(competitionId, teamId)
                } else {
                    standingsView.visibility = View.GONE
                }
            }
            val standingView = view.findViewById<StandingsView>(R.id.standings_view)
            standingView?.apply {
                setup(competitionId, teamId, preview, showMovement)
                // onTeamClicked is read when the tap happens, not captured here, so a callback
                // assigned after the view is created is still used.
                onClick = {
                    onTeamClicked?.invoke(it, competitionId)
                }
            }
        }
    }
}
