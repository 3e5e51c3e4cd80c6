/*
 * Shows a horizontal carousel of live streams inside one row of an outer list. The inner
 * RecyclerView gets its adapter, layout manager, snapping, spacing and a shared view pool once in
 * init; bind only maps streams to adapter items and submits them. create inflates
 * live_stream_carousel in the given style and checks for the header and list views before building
 * the binding.
 */
package app.feed.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.viewbinding.ViewBindings
import app.livestream.LiveStreamAdapter
import databinding.LiveStreamCarouselBinding
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import streaming.LiveStream
import uk.co.tallevel.fli.palace.R

class LiveStreamCarouselViewHolder private constructor(
    val binding: LiveStreamCarouselBinding,
    viewPool: RecycledViewPool
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Done once per holder, so rebinding never stacks decorations. The pool passed in lets stream
     * cards be reused between carousel rows that share it.
     */
    init {
        with(binding.recyclerView) {
            adapter = LiveStreamAdapter()
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            CenterSnapHelper().attachToRecyclerView(this)
            addItemDecoration(DECORATION)
            setRecycledViewPool(viewPool)
        }
    }

    fun bind(itemList: List<LiveStream>, onClick: (LiveStream) -> Unit) {
        // Each item's onClick wraps the stream it was built from, so a tap reports that stream.
        val items: List<LiveStreamAdapter.Item> = itemList.map {
            LiveStreamAdapter.Item(it, onClick = { onClick(it) })
        }
        val adapter = binding.recyclerView.adapter as LiveStreamAdapter
        adapter.submitList(items)
    }

    companion object {
        /**
         * One instance for every holder: 8 dp horizontal insets, plus 16 dp offsets for the first
         * and last items.
         */
        val DECORATION = SpacingItemDecoration(
            defaultItemDecoration = Insets(horizontal = dpToPx(8)),
            firstItemOffset = dpToPx(16),
            lastItemOffset = dpToPx(16)
        )

        fun create(
            root: ViewGroup,
            viewPool: RecycledViewPool,
            @StyleRes style: Int
        ): LiveStreamCarouselViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(ContextThemeWrapper(root.context, style))
            val view = inflater.inflate(R.layout.live_stream_carousel, root, false)
            // missingId is set before each lookup. If headerTextView is absent the exception names
            // it; if only recyclerView is absent, it names recyclerView.
            var missingId = R.id.headerTextView
            val headerTextView = ViewBindings.findChildViewById<TextView>(view, R.id.headerTextView)
            if (headerTextView != null) {
                missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    return LiveStreamCarouselViewHolder(
                        LiveStreamCarouselBinding(view as ConstraintLayout, headerTextView, recyclerView),
                        viewPool
                    )
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
