/*
 * Holds an empty-state description in GenericState and builds it through a factory object and a
 * top-level function. Both only call the constructor with the same arguments in the same order, so
 * all three stay interchangeable.
 */
package home

import androidx.annotation.DrawableRes
import app.ui.GenericStateBinding

/**
 * The generic empty state of the config-driven lists (news, match videos): its [binding], whether it shows
 * ([visible]), whether a hidden state leaves its space ([gone] false: invisible) and its [image]. The [parent] names
 * the view that is shown or hidden; only the binding's "root" is used. (The one "generic state" helper.)
 */
class GenericState(
    val binding: GenericStateBinding,
    val parent: String,
    val visible: Boolean,
    val gone: Boolean,
    @DrawableRes val image: Int,
)

/** Builds the state the binders apply (NewsStateObserver's form). */
object EmptyStateFactory {
    /**
     * Arguments are passed straight through; visible and gone are independent, so visible true
     * with gone true still shows the view.
     */
    fun create(binding: GenericStateBinding, parent: String, visible: Boolean, gone: Boolean, @DrawableRes image: Int) =
        GenericState(binding, parent, visible, gone, image)
}

/** [EmptyStateFactory.create] under the name the match videos tab calls. */
fun createGenericState(binding: GenericStateBinding, parent: String, visible: Boolean, gone: Boolean, @DrawableRes image: Int) =
    EmptyStateFactory.create(binding, parent, visible, gone, image)
