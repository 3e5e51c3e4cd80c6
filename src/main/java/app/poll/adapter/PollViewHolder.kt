/*
 * Holds a generic state row binding, and exposes VIEW_TYPE 0 as a static field for Java.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import app.poll.databinding.GenericStateBinding

class PollViewHolder(
    val binding: GenericStateBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        @JvmField val VIEW_TYPE = 0
    }
}
