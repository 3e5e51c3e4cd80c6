/*
 * Shows or hides a generic state view, fills its icon, title and caption, and always hides both
 * action buttons.
 */
package genericstate

import androidx.annotation.StringRes
import app.notify.bindIconLabelCaption
import app.ui.GenericStateBinding
import app.util2.setVisible
import home.GenericState

/** Applies [state] to this generic state view: shown or hidden, with its image, title and description. */
fun GenericStateBinding.bind(state: GenericState, @StringRes titleRes: Int, @StringRes descriptionRes: Int) {
    // With gone false, a hidden view is made invisible and keeps its space rather than collapsing.
    root.setVisible(state.visible, makeInvisible = !state.gone)
    bindIconLabelCaption(iconRes = state.image, labelRes = titleRes, captionRes = descriptionRes)
    primaryButton.setVisible(false)
    secondaryButton.setVisible(false)
}
