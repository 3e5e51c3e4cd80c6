/*
 * Renders the shared match from GarreMexViewModel in both a ScoreView and an EventsView. The
 * ViewModel comes from the parent fragment's scope in onCreate, and each match emission observed
 * after the view is created pushes the same Match to both widgets.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.events.EventsView
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel
import com.cysanix.opta.football.match.score.ScoreView

internal class MatchEventsFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires a parent fragment; without one the non-null assertion throws during onCreate.
        viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_match_events, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    private fun observeMatch() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // view!! is non-null inside the callback; a null match is ignored.
        viewModel.match.observe(viewLifecycleOwner) {
            it?.let {
                view!!.findViewById<ScoreView>(R.id.scoreView).setMatch(it)
                view!!.findViewById<EventsView>(R.id.eventsView).match = it
            }
        }
    }
}
