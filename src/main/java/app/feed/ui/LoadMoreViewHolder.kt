/*
 * Provides a row holding only a ProgressBar; the holder has no bind method and keeps no reference
 * to its binding.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import databinding.LiveAnimationBinding
import uk.co.tallevel.fli.palace.R
import java.util.Objects

class LoadMoreViewHolder private constructor(binding: LiveAnimationBinding) :
    RecyclerView.ViewHolder(binding.root as ProgressBar) {
    companion object {
        fun create(
            root: ViewGroup
        ): LoadMoreViewHolder {
            // item_load_more must have a ProgressBar root, or the cast below throws
            // ClassCastException.
            val view = LayoutInflater.from(root.context).inflate(R.layout.item_load_more, root, false)
            Objects.requireNonNull(view, "rootView")
            return LoadMoreViewHolder(LiveAnimationBinding(view as ProgressBar))
        }
    }
}
