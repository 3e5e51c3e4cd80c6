package viewutil

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings

/** Child view lookups of hand-written bindings. */
object ChildViews {
    /** The view with this id under (or at) the given root, or null. */
    fun findById(root: View, @IdRes id: Int): View? = ViewBindings.findChildViewById(root, id)
}
