/*
 * Holds a ListStateBinding and exposes three of its views under other names. The getters read
 * through to it on each call, so this class keeps no views of its own, and emptyState is the
 * shared genericState.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import app.ui.binding.ListStateBinding

/**
 * fragment_fixtures (over app.ui.binding.ListStateBinding) under the names the fixtures list and live scores
 * read: the list of cards, the loading indicator and the empty state.
 */
class FragmentFixturesBinding private constructor(private val views: ListStateBinding) : ViewBinding {
    val fixtures get() = views.recyclerView
    val loadingIndicator get() = views.loadingIndicator
    val emptyState get() = views.genericState

    override fun getRoot(): View = views.root

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentFixturesBinding(ListStateBinding.bind(view))
    }
}
