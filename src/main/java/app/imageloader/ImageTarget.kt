/*
 * Where a loaded image goes. The only kind is an ImageView.
 */
package app.imageloader

import android.widget.ImageView

sealed class ImageTarget {
    data class View(val value: ImageView) : ImageTarget()
}
