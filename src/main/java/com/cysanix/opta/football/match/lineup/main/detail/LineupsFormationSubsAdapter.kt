/*
 * Binds a list of Player items into grid rows. Each row shows the player through LineupsPlayerView
 * and, when the player has a substituting pair, a line built from that pair. Replacing the
 * substitutions list redraws every row.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.player.LineupsPlayerView

class LineupsFormationSubsAdapter: RecyclerView.Adapter<LineupsFormationSubsAdapter.LineupsFormationSubsViewHolder>() {
    var substitutions: List<Player> = emptyList()
        set(value) {
            field = value
            // Any assignment, even of an equal list, triggers a full rebind because no diff is
            // computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = substitutions.size

    override fun onBindViewHolder(holder: LineupsFormationSubsViewHolder, position: Int) {
        val substitution = substitutions[position]
        holder.bind(substitution)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineupsFormationSubsViewHolder =
        LineupsFormationSubsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.opta__layout_lineups_formation_sub, parent, false)
        )

    inner class LineupsFormationSubsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private fun setPlayer(player: Player) {
            itemView.findViewById<LineupsPlayerView>(R.id.player_view).setup(player)
        }

        @SuppressLint("SetTextI18n")
        private fun setSubstitution(player: Player) {
            val subTextView = itemView.findViewById<TextView>(R.id.sub_off_tv)
            if (player.substituting != null) {
                // The pair's second element comes first and its first element goes in parentheses
                // with an apostrophe, so a pair (63, X) reads X (63').
                subTextView.text = "${player.substituting!!.second} (${player.substituting!!.first}\')"
                subTextView.visibility = View.VISIBLE
            } else {
                // Rows are recycled, so hiding the view here keeps a previous player's text from
                // showing on a row with no substitution.
                subTextView.visibility = View.GONE
            }
        }

        fun bind(player: Player) {
            setPlayer(player)
            setSubstitution(player)
        }
    }
}
