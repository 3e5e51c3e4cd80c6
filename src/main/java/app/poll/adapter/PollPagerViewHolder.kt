/*
 * Hosts a pager row whose binding's second view must be a ViewPager2, and holds a PollItemAdapter
 * built from the selection callback.
 */
package app.poll.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.MultiViewBinding
import poll.UiUpdateRunnable

class PollPagerViewHolder(
    val binding: MultiViewBinding,
    onPollItemSelected: (url: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val VIEW_TYPE = 0
    }

    val adapter = PollItemAdapter(onPollItemSelected)

    init {
        (binding.second as ViewPager2).apply {
            // Posting defers the runnable until the pager's message queue runs it, after this
            // holder is fully built.
            post(UiUpdateRunnable(this, this@PollPagerViewHolder))
        }
    }
}
