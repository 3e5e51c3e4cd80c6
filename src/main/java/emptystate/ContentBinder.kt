/*
 * Forwards the news list's empty-state call to the generic state binder, passing the image state
 * and string resources unchanged.
 */
package emptystate

import androidx.annotation.StringRes
import app.ui.GenericStateBinding
import genericstate.bind
import home.GenericState

/** The news list's name for the generic state binder (genericstate.bind). */
object ContentBinder {
    fun bindEmptyState(binding: GenericStateBinding, image: GenericState, @StringRes heading: Int, @StringRes description: Int) =
        binding.bind(image, heading, description)
}
