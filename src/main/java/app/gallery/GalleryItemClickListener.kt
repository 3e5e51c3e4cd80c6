/*
 * Builds the preview's argument Bundle from the block images, then adds a new
 * GalleryPreviewFragment over android.R.id.content in one back-stack transaction per click.
 */
package app.gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.cysanix.bridge.core.domain.models.ContentBlock

/**
 * A tap on a gallery image (carousel or grid row) opens the gallery preview over the screen at that image: the
 * fragment gets the images as "images" and the tapped position as "index". It goes into [fragmentManager], or the
 * activity's when none is given, and Back closes it.
 */
class GalleryItemClickListener(
    val binding: ViewBinding,
    val images: List<ContentBlock.ImageBlock>,
    val index: Int,
    val fragmentManager: FragmentManager? = null
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // If no manager was given and the view's context is not a FragmentActivity, the click does
        // nothing.
        val manager = fragmentManager
            ?: (binding.root.context as? FragmentActivity)?.supportFragmentManager
            ?: return
        val arguments = Bundle().apply {
            // Each ImageBlock is copied into a GalleryImage so the list can go into the Bundle as
            // parcelables; an empty list still opens the preview.
            putParcelableArrayList("images", ArrayList(images.map {
                GalleryImage(it.id, it.imageUrl, it.caption, it.title, it.link, it.deepLink)
            }))
            putInt("index", index)
        }
        val preview = GalleryPreviewFragment().also { it.arguments = arguments }
        manager.beginTransaction()
            .add(android.R.id.content, preview)
            .addToBackStack(null)
            .commit()
    }
}
