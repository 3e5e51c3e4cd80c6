/*
 * Holds one gallery image's optional fields as a Parcelable data class, so lists of them can be
 * stored in a Bundle; toString prints every field.
 */
package app.gallery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GalleryImage(
        val id: String?,
        val imageUrl: String?,
        val caption: String?,
        val title: String?,
        val link: String?,
        val deepLink: String?
) : Parcelable {

    override fun toString(): String =
        "BridgeGalleryImage(id=$id, imageUrl=$imageUrl, caption=$caption, title=$title, link=$link, deepLink=$deepLink)"
}
