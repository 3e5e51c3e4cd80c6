package app.feed.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import databinding.GenericStateBinding
import recyclerview.extras.CenterSnapHelper
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import home.feed.FeaturedCarouselAdapter

class CarouselViewHolder private constructor(
    val binding: GenericStateBinding,
    viewPool: RecycledViewPool,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // The cast means the binding must expose a RecyclerView under this name, or construction
        // throws ClassCastException.
        with(binding.recyclerView as RecyclerView) {
            adapter = FeaturedCarouselAdapter()
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            CenterSnapHelper().attachToRecyclerView(this)
            // The one DECORATION instance is shared by every holder. It adds 8dp at the horizontal
            // edges and 16dp between items and columns.
            addItemDecoration(DECORATION)
            // Nested carousels given the same pool can reuse each other's item views.
            setRecycledViewPool(viewPool)
        }
    }

    companion object {
        val DECORATION: SpacingItemDecoration =
            SpacingItemDecoration(
                defaultItemDecoration = Insets(horizontal = dpToPx(8)),
                firstItemOffset = dpToPx(16),
                lastItemOffset = dpToPx(16)
            )
    }

}
