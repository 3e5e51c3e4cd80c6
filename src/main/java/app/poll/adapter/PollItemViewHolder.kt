/*
 * Holds an OptionBinding for RecyclerView together with a callback taking a String.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import o6.OptionBinding

internal class PollItemViewHolder(
    val binding: OptionBinding,
    val onItemSelected: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root)
