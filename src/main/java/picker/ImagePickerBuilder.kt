/*
 * Holds the picker sheet's settings, which ImagePickerSheet reads once when its view is created;
 * both tiles show unless switched off.
 */
package picker

import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * What the image picker sheet shows (TedBottomPicker-like): its title and which tiles, over
 * [activity]; [onImageSelected] also hears each picked image, when given.
 */
class ImagePickerBuilder(val activity: FragmentActivity, var onImageSelected: ((Uri) -> Unit)?) {
    var title: String? = null
    var showGalleryTile = true
    var showCameraTile = true
}
