/*
 * Wraps a layout whose root is itself the SwipeRefreshLayout, so root and swipeRefreshLayout are
 * the same view; bind looks up only the list.
 */
package com.cysanix.ticketing.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/**
 * Binding of layout ticketing_fragment_memberships: a pull-to-refresh list (the empty state's views
 * are bound separately by GenericStateBinding).
 */
class MembershipsFragmentBinding(
    private val rootView: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout
) : ViewBinding {
    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): MembershipsFragmentBinding {
            // A layout without the recyclerView id fails here, naming the missing resource.
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
            // The cast throws ClassCastException if the root is not a SwipeRefreshLayout; view is
            // passed twice, as root and as the refresh layout.
            return MembershipsFragmentBinding(view as SwipeRefreshLayout, recyclerView, view)
        }
    }
}
