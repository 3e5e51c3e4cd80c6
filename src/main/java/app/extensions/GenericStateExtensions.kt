package app.extensions

import app.notify.bindIconLabelCaption
import app.ui.GenericStateBinding

/** The news list's name for [bindIconLabelCaption]. */
fun GenericStateBinding.bindEmpty(drawable: Int, textTitle: Int, textDescription: Int) =
    bindIconLabelCaption(iconRes = drawable, labelRes = textTitle, captionRes = textDescription)
