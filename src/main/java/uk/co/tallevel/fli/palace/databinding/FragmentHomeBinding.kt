/*
 * Copies the views of a HomeBinding into Java fields once, when bind runs, and getRoot() returns
 * that binding's root. refreshLayout and swipeRefresh hold the same view, so code may use either
 * name.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import app.ui.binding.HomeBinding

/** Binding of layout fragment_home under the names HomeFragment reads (over app.ui.binding.HomeBinding). */
class FragmentHomeBinding private constructor(binding: HomeBinding) : ViewBinding {
    @JvmField val homeRecyclerView = binding.homeRecyclerView
    @JvmField val refreshLayout = binding.refreshLayout
    @JvmField val swipeRefresh = binding.refreshLayout
    @JvmField val errorTextView = binding.errorText
    @JvmField val emptyState = binding.genericState
    @JvmField val snackbarAnchor = binding.snackBarAnchor
    private val rootView = binding.root

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentHomeBinding(HomeBinding.bind(view))
    }
}
