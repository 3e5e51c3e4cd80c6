/*
 * Copies the views of a NewsListBinding into Java fields once, under both names the news screens
 * read. recyclerView and newsRecyclerView, refreshLayout and swipeRefreshLayout, and
 * snackBarAnchor and clMessagesLayout each hold a single view. The match videos tab reaches this
 * class as FragmentFenteToBinding.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.NewsListBinding

/** Binding of layout fragment_news under the names the news fragments read (over app.ui.binding.NewsListBinding). */
class FragmentNewsBinding private constructor(binding: NewsListBinding) : ViewBinding {
    @JvmField val recyclerView = binding.recyclerView
    @JvmField val newsRecyclerView = binding.recyclerView
    @JvmField val refreshLayout = binding.refreshLayout
    @JvmField val swipeRefreshLayout = binding.refreshLayout
    @JvmField val errorTextView = binding.errorTextView
    @JvmField val genericState = binding.genericState
    @JvmField val snackBarAnchor = binding.snackBarAnchor
    @JvmField val clMessagesLayout = binding.snackBarAnchor
    private val rootView = binding.root

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentNewsBinding(NewsListBinding.bind(view))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            FragmentNewsBinding(NewsListBinding.inflate(inflater, parent, attachToParent))
    }
}
