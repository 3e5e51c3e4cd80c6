/*
 * Holds the binding for one horizontal poll option row and the callback run with a selected URL.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import app.poll.databinding.PollFragmentHorizontalPollItemBinding

class PollHorizontalItemViewHolder(
    val binding: PollFragmentHorizontalPollItemBinding,
    val onPollItemSelected : (url: String) -> Unit
): RecyclerView.ViewHolder(binding.root)
