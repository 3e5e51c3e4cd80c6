/*
 * Shows a list of players in a RecyclerView, one row each with shirt number, position, name and an
 * image. The owner assigns players, which redraws the whole list; each holder fills its row's
 * views from a player and sends row clicks to the optional callback.
 */
package com.cysanix.opta.football.players

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.models.Player

import kotlin.properties.Delegates

class PlayersRecyclerViewAdapter constructor(
        val callback: ((Player) -> Unit)? = null
) : RecyclerView.Adapter<PlayersRecyclerViewAdapter.PlayerViewHolder>() {

    /**
     * Any assignment, even of the same list, triggers a full notifyDataSetChanged rather than
     * item-level updates.
     */
    var players: List<Player> by Delegates.observable(emptyList(), { _, _, _ ->
        notifyDataSetChanged()
    })

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(players[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        // A boolean resource picks one of two row layouts, so both must contain every view ID the
        // holder looks up.
        val layoutRef = if (parent.context.resources.getBoolean(R.bool.ic_opta_players_default_item)) R.layout.opta__player else R.layout.opta__player_alternate
        val view = LayoutInflater.from(parent.context)
                .inflate(layoutRef, parent, false)

        return PlayerViewHolder(view)
    }

    inner class PlayerViewHolder constructor(
            val view : View
    ) : RecyclerView.ViewHolder(view) {

        fun bind(player: Player) {
            setNumber(player)
            setPosition(player)
            setName(player)
            setImage(player)

            // The listener is replaced on each bind so a recycled row reports the player it now
            // shows; with no callback, clicks do nothing.
            view.setOnClickListener {
                callback?.invoke(player)
            }
        }

        private fun setNumber(player: Player) {
            val txt = view.findViewById<TextView>(R.id.opta__shirt_number_tv)
            txt.text = player.shirtNumber?.toString()
            // GONE frees the number's space when there is none, while setPosition uses INVISIBLE
            // so the position keeps its slot.
            txt.visibility = player.shirtNumber?.let { View.VISIBLE } ?: View.GONE
        }

        private fun setPosition(player: Player) {
            val txt = view.findViewById<TextView>(R.id.opta__player_position_tv)
            txt.text = player.position
            txt.visibility = player.position?.let { View.VISIBLE } ?: View.INVISIBLE
        }

        private fun setName(player: Player) {
            view.findViewById<TextView>(R.id.opta__player_name_tv).text = player.formationName
        }

        private fun setImage(player: Player) {
            val placeholder = ContextCompat.getDrawable(view.context, R.drawable.ic_opta_player_placeholder)

            ICNetwork
                    .imageLoader
                    .load(view.context.getString(R.string.opta__player_image_url, player.playerId
                            ?: player.id))
                    .apply {
                        placeholder?.let { placeholder(it) }
                    }
                    .into(view.findViewById<ImageView>(R.id.opta__player_iv), null)
        }
    }
}
