package views

import app.notify.bindIconLabelCaption
import app.ui.GenericStateBinding

/** The home screen's name for [bindIconLabelCaption]. */
fun GenericStateBinding.bind(iconRes: Int, titleRes: Int, descriptionRes: Int) =
    bindIconLabelCaption(iconRes = iconRes, labelRes = titleRes, captionRes = descriptionRes)
