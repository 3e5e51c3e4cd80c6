/*
 * Shows commentary entries in a RecyclerView, one inflated row per entry. The list lives in a
 * public property. The adapter never notifies itself, so whoever sets the list must call
 * `notifyDataSetChanged`. Binding a row picks an icon from the entry's type and fills in the
 * comment and time text.
 */
package com.cysanix.opta.football.match.commentary

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.match.R

class CommentaryRecyclerViewAdapter : RecyclerView.Adapter<CommentaryRecyclerViewAdapter.CommentaryViewHolder>() {

    /**
     * `onBindViewHolder` indexes this list directly, so it must not change without a notify.
     */
    var commentary: List<CommentaryEntry> = emptyList()

    override fun getItemCount(): Int {
        return commentary.size
    }

    override fun onBindViewHolder(holder: CommentaryViewHolder, position: Int) {
        holder.bind(commentary[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentaryViewHolder {
        // `attachToRoot` is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.opta__commentary_comment,
                parent,
                false
            )
        return CommentaryViewHolder(
            view
        )
    }

    inner class CommentaryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private fun setIcon(type: String?) {
            // Types are matched exactly, including case. For example, "end 1" and "end 3" get the
            // half-time icon, and "end 2" and "end 4" get full time. A null or unknown type gives
            // null, which clears the image so a recycled row does not keep the previous entry's
            // icon.
            val icon: Drawable? = when (type) {
                "booking" -> ContextCompat.getDrawable(view.context, R.drawable.opta__yellow_card_icon)
                "dismissal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__red_card_icon)
                "goal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__football_icon)
                "penalty" -> ContextCompat.getDrawable(view.context, R.drawable.opta__penalty_icon)
                "owngoal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__own_goal_icon)
                "substitution" -> ContextCompat.getDrawable(view.context, R.drawable.opta__substitute_icon)
                "start" -> ContextCompat.getDrawable(view.context, R.drawable.opta__kick_off_icon)
                "end 1" -> ContextCompat.getDrawable(view.context, R.drawable.opta__half_time_icon)
                "end 2" -> ContextCompat.getDrawable(view.context, R.drawable.opta__full_time_icon)
                "end 3" -> ContextCompat.getDrawable(view.context, R.drawable.opta__half_time_icon)
                "end 4" -> ContextCompat.getDrawable(view.context, R.drawable.opta__full_time_icon)
                else -> null
            }
            itemView.findViewById<ImageView>(R.id.opta__comment_icon)
                .setImageDrawable(icon)
        }

        private fun setCommentary(commentary: String?) {
            itemView
                .findViewById<TextView>(R.id.opta_comment_comment)
                .text = commentary
        }

        private fun setTime(time: String?) {
            itemView
                .findViewById<TextView>(R.id.opta__comment_time)
                .text = time
        }

        fun bind(entry: CommentaryEntry) {
            setIcon(entry.type)
            // A missing comment shows blank and a missing time shows "-", so recycled rows never
            // keep stale text.
            setCommentary(entry.comment ?: "")
            setTime(entry.time ?: "-")
        }
    }
}
