/*
 * Holds a SponsorBinding and gives its root view to RecyclerView.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import o6.SponsorBinding

internal class ConstraintViewHolder(val binding: SponsorBinding) :
    RecyclerView.ViewHolder(binding.root)
