package app.gallery

import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps the preview fragment's indicator and buttons in line with the current pager page.
 */
class PageChangeListener(
        val fragment: GalleryPreviewFragment
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Overrides the onPageSelected method of the parent to update the indicator and the next and previous buttons
     */
    override fun onPageSelected(position: Int) {
        // Only updates the controls; the pager itself already shows the selected page.
        super.onPageSelected(position)
        fragment.updateControls(position)
    }
}
