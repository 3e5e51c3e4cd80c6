/*
 * Lists a match's events as rows, newest-first, by reversing match.events. There are five row
 * layouts. getItemViewType picks one from whether the event has a team, whether that team is the
 * home team, and whether it has substitution details, and onCreateViewHolder inflates the matching
 * layout. EventViewHolder.bind fills the row's time, type, player, substitution names, icon, crest
 * colour and crest image. Most lookups use safe calls, so a layout can omit a view; setTime does
 * not, so every layout needs the time TextView.
 */
package com.cysanix.opta.football.match.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.Team
import com.cysanix.opta.football.core.models.Event
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.core.models.SubstitutionDetails
import com.cysanix.opta.football.match.R

class EventsRecyclerViewAdapter(val match: Match) : RecyclerView.Adapter<EventsRecyclerViewAdapter.EventViewHolder>() {

	/**
	 * These values are the view type codes, and onCreateViewHolder matches on them, so they must
	 * stay distinct.
	 */
	private var HOME_SUB_EVENT = 0
	private val AWAY_SUB_EVENT = 1
	private val HOME_PLAYER_EVENT = 2
	private val AWAY_PLAYER_EVENT = 3
	private val MATCH_EVENT = 4

	/**
	 * A reversed copy, so events [A, B, C] show as C, B, A; a null list gives zero rows.
	 */
	private val events: List<Event> = match.events?.reversed() ?: listOf()

	inner class EventViewHolder(val view: View): RecyclerView.ViewHolder(view) {

		fun bind(event: Event) {
			setTime(event.time)
			setEventType(event.type)
			setPlayer(event)
			setSubstitutions(event.substitutionDetails)
			setEventIcon(event.type)

			// Any teamId other than the home id, including null, takes the away crest.
			val crestUrl =
				if (event.teamId == match.homeTeam.id) {
					match.homeTeam.imageUrls?.default
				}
				else {
					match.awayTeam.imageUrls?.default
				}

			setTeamLogo(event.teamId, crestUrl)
		}

		private fun setTime(time: String?) {
			view.findViewById<TextView>(R.id.opta__event_time_tv).text = time
		}

		private fun setEventType(type: String?) {
			view.findViewById<TextView>(R.id.opta__event_type_tv)?.text = type
		}

		private fun setEventIcon(type: String?) {
			// A type not listed here, or null, leaves the ImageView's current image untouched.
			when (type) {
				"Goal" -> R.drawable.opta__football_icon
				"Kick Off" -> R.drawable.opta__kick_off_icon
				"Yellow Card" -> R.drawable.opta__yellow_card_icon
				"Red Card" -> R.drawable.opta__red_card_icon
				"Full Time" -> R.drawable.opta__full_time_icon
				"Half Time" -> R.drawable.opta__half_time_icon
				"Own Goal" -> R.drawable.opta__own_goal_icon
				"Penalty" -> R.drawable.opta__penalty_icon
				else -> null
			}?.run {
				view.findViewById<ImageView>(R.id.opta__event_iv)?.setImageResource(this)
			}
		}

		private fun setPlayer(event: Event) {
			// Goal details win over booking details; with neither, the player text is set to an
			// empty string.
			val player = event.goalDetails?.player ?: event.bookingDetails?.player
			view.findViewById<TextView>(R.id.opta__event_player_tv)?.text = player?.firstInitialAndLastName ?: ""
		}

		private fun setSubstitutions(substitutionDetails: SubstitutionDetails?) {
			// With no substitution details, the sub-on and sub-off text views are not touched.
			substitutionDetails?.run {
				view.findViewById<TextView>(R.id.opta__event_sub_on_tv)?.text = playerSubOn?.firstInitialAndLastName ?: ""
				view.findViewById<TextView>(R.id.opta__event_sub_off_tv)?.text = playerSubOff?.firstInitialAndLastName ?: ""
			}
		}

		private fun setTeamLogo(teamId: String?, crestUrl: String?) {
			teamId?.let {
				// The crest background uses the team's primaryColor when Team.fromId gives one,
				// otherwise the opponent colour resource; a null teamId skips colouring entirely.
				val primaryColor = Team.fromId(it)?.primaryColor

				primaryColor?.run {
					view.findViewById<FrameLayout>(R.id.opta__crest_layout)?.setBackgroundColor(this)
				} ?: view.findViewById<FrameLayout>(R.id.opta__crest_layout)?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.ic_opta_events_opponent_color))
			}

			view.findViewById<ImageView>(R.id.opta__crest_iv)?.let {
				// crestUrl may be null when the team has no imageUrls.
				ICNetwork.imageLoader
					.load(crestUrl)
					.into(it, null)
			}
		}
	}

	override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
		// Positions index the reversed list, matching getItemViewType.
		holder.bind(events[position])
	}

	override fun getItemCount(): Int {
		return events.size
	}

	override fun getItemViewType(position: Int): Int {
		val noTeamEvent = events[position].teamId == null
		val homeTeamEvent = events[position].teamId == match.homeTeam.id
		val isSubEvent = events[position].substitutionDetails != null

		// Order matters: a team-less event is MATCH_EVENT even when it has substitution details.
		// Example: an away-team substitution gives AWAY_SUB_EVENT (1), and a home goal gives
		// HOME_PLAYER_EVENT (2).
		return when {
			noTeamEvent -> MATCH_EVENT
			isSubEvent -> if (homeTeamEvent) HOME_SUB_EVENT else AWAY_SUB_EVENT
			else -> if (homeTeamEvent) HOME_PLAYER_EVENT else AWAY_PLAYER_EVENT
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
		val v: View

		val layoutId = when (viewType) {
			HOME_PLAYER_EVENT -> R.layout.opta__player_event_home
			AWAY_PLAYER_EVENT -> R.layout.opta__player_event_away
			HOME_SUB_EVENT -> R.layout.opta__sub_event_home
			AWAY_SUB_EVENT -> R.layout.opta__sub_event_away
			MATCH_EVENT -> R.layout.opta__match_event
			else -> throw RuntimeException("Unknown view type")
		}

		// attachToRoot is false because RecyclerView attaches rows itself.
		v = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
		return EventViewHolder(v)
	}
}
