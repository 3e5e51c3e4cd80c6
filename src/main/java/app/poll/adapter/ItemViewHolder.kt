/*
 * Holds a ProfileIconBinding and gives its root view to RecyclerView.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import o6.ProfileIconBinding

internal class ItemViewHolder(val binding: ProfileIconBinding) :
    RecyclerView.ViewHolder(binding.root)
