/*
 * A sealed hierarchy of image inputs. It is either a URL, which may be null, or a resource-based
 * source used for placeholders and error images.
 */
package app.imageloader

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

sealed class ImageSource {

    data class URL(val url: String?) : ImageSource()

    sealed class ResourceSource : ImageSource() {

        /**
         * This is not a data class, so instances compare by identity. The shared none instance is
         * the default in the builder and the extensions.
         */
        class NoPlaceholder : ResourceSource() {
            companion object {
                val none = NoPlaceholder()
            }
        }

        data class Resource(@DrawableRes val resId: Int) : ResourceSource()
        data class DrawableResource(val drawable: Drawable? = null) : ResourceSource()
    }
}
