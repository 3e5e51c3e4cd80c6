/*
 * Inflates the events layout and, each time match is assigned, switches between an EmptyStateView
 * and a RecyclerView of event rows. A null match, or one whose events list is null or empty, shows
 * the empty state; otherwise the list is shown with a new adapter built from that match.
 */
package com.cysanix.opta.football.match.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.common.EmptyStateView

class EventsView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

	init {
		inflate(context, R.layout.opta__events, this)
	}

	var match: Match? = null
		set(value) {
			field = value
			value?.let {
				// Comparing with true treats a null events list the same as an empty one.
				if (value.events?.isNotEmpty() == true) {
					setNormalState(value)
				} else {
					setEmptyState()
				}
			} ?: setEmptyState()
		}

	/**
	 * Only visibility changes here; any adapter set earlier stays on the hidden RecyclerView.
	 */
	private fun setEmptyState() {
		findViewById<EmptyStateView>(R.id.events_empty_state_view).apply {
			visibility = View.VISIBLE
		}

		findViewById<RecyclerView>(R.id.opta__recycler).apply {
			visibility = View.GONE
		}
	}

	private fun setNormalState(match: Match) {
		findViewById<EmptyStateView>(R.id.events_empty_state_view).apply {
			visibility = View.GONE
		}

		findViewById<RecyclerView>(R.id.opta__recycler).apply {
			visibility = View.VISIBLE
			// Each assignment builds a new layout manager and adapter, so rows reflect the new
			// match rather than being updated in place.
			layoutManager = LinearLayoutManager(context)
			adapter = EventsRecyclerViewAdapter(match)
		}
	}
}
