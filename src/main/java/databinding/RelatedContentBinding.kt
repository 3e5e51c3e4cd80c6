/*
 * Inflates the related content block layout and holds its title and its horizontal list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/**
 * Binding of layout bridge_related_content_block as the app's related-content renderer (RelatedContentRenderer) reads
 * it: the block's title over its horizontal list of articles.
 */
class RelatedContentBinding(private val rootView: View, val titleTextView: TextView, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RelatedContentBinding {
            // The parent is used for layout params only. Attaching is a separate step, and it is
            // skipped when the parent is null.
            val root = inflater.inflate(R.layout.bridge_related_content_block, parent, false)
            if (attachToParent) parent?.addView(root)
            // relatedContentTitle and relatedContentRecycler fill the two fields. A missing one
            // throws when the binding is constructed.
            return RelatedContentBinding(root, root.findViewById(R.id.relatedContentTitle), root.findViewById(R.id.relatedContentRecycler))
        }
    }
}
