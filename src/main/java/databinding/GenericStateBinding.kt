/*
 * Inflates the home carousel layout and holds its title, its view-all link and its card list.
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
 * Binding of layout home_carousel, under the name the home carousel row imports: a title, a "view all" link and
 * the horizontal list of cards (despite the name, its recyclerView is a list, not the generic state view).
 */
class GenericStateBinding(
    private val rootView: View,
    val titleTextView: TextView,
    val viewAllButton: TextView,
    val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GenericStateBinding {
            // The parent is passed for layout params only. The root is attached by hand when
            // asked, and a null parent leaves it detached even then.
            val root = inflater.inflate(R.layout.home_carousel, parent, false)
            if (attachToParent) parent?.addView(root)
            // homeCarouselTitle, homeCarouselViewAll and homeCarouselRecycler fill the three
            // fields in that order. An absent id throws when the binding is constructed.
            return GenericStateBinding(
                root, root.findViewById(R.id.homeCarouselTitle), root.findViewById(R.id.homeCarouselViewAll),
                root.findViewById(R.id.homeCarouselRecycler)
            )
        }
    }
}
