/*
 * Positions and layers each carousel page according to its scroll position.
 */
package app.poll.adapter

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Lays the carousel's full-width pages out as [itemWidth]-wide cards, the current one centred ([offset] from the
 * edge) and the others [spacing] apart beside it.
 */
class PollPageTransformer(
    private val offset: Float,
    private val spacing: Int,
    private val viewPager: ViewPager2,
    private val itemWidth: Int
) : ViewPager2.PageTransformer {
    /**
     * With offset 40 and spacing 16, the page at position 1 moves 64 px left and the page at
     * position -1 moves 64 px right.
     */
    override fun transformPage(page: View, position: Float) {
        // A page's own slot is the pager's width (2 * offset + itemWidth); pull it in so neighbours sit one card
        // and one gap apart.
        page.translationX = -position * (2 * offset - spacing)
        // Pages farther from the centre get a lower translationZ, so the current card draws above
        // its neighbours.
        page.translationZ = -kotlin.math.abs(position)
    }
}
