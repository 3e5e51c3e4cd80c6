/*
 * Turns an empty flag and a drawable into an EmptyState and binds it into a GenericStateBinding.
 * create only packs the values. bind applies the flag to the root, puts the drawable and tinted
 * texts in the icon, title and description, and hides both buttons.
 */
package app.videos

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.notify.bindIconLabelCaption
import app.ui.GenericStateBinding
import app.util2.setVisible

/** What the list's empty state shows (StateRenderer's factory form): shown only when the list [isEmpty]. */
class EmptyState(val isEmpty: Boolean, @DrawableRes val drawableId: Int)

object EmptyStateFactory {
    /** [topbarWithLogo] has no part in this layout (no top bar over the list). */
    fun create(root: GenericStateBinding, isEmpty: Boolean, topbarWithLogo: Boolean, @DrawableRes noContentDrawableId: Int) =
        EmptyState(isEmpty, noContentDrawableId)
}

/** Binds the empty state with app.notify's bindIconLabelCaption; no buttons. */
fun GenericStateBinding.bind(
    factory: EmptyState, @ColorRes titleTextColor: Int, @StringRes noContentTitle: Int,
    @ColorRes descriptionTextColor: Int, @StringRes noContentDescription: Int, @ColorRes imageTint: Int
) {
    // Only the root follows isEmpty; the icon and texts below are bound even when the root is
    // hidden.
    root.setVisible(factory.isEmpty)
    bindIconLabelCaption(factory.drawableId, imageTint, noContentTitle, titleTextColor, noContentDescription, descriptionTextColor)
    primaryButton.setVisible(false)
    secondaryButton.setVisible(false)
}
