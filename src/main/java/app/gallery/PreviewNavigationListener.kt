/*
 * Moves the pager one page from the position fixed at construction, with a smooth scroll. Any
 * direction other than 0 goes back, so position 3 gives page 4 for direction 0 and page 2
 * otherwise.
 */
package app.gallery

import android.view.View
import app.databinding.ImageBlockBinding

/**
 * The preview's next (direction 0) and previous (direction 1) buttons: they page the pager on from [position],
 * and the pager's page callback then updates the fragment's controls.
 */
class PreviewNavigationListener(
    val binding: ImageBlockBinding,
    val position: Int,
    val fragment: GalleryPreviewFragment,
    val direction: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        binding.pager.setCurrentItem(if (direction == 0) position + 1 else position - 1, true)
    }
}
