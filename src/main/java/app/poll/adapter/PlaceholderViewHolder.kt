/*
 * Holds a SuccessBinding for RecyclerView and exposes a view type constant of 0.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import o6.SuccessBinding

internal class PlaceholderViewHolder(val binding: SuccessBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val VIEW_TYPE = 0
    }
}
