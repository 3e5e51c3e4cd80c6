/*
 * Draws one dot per pager page and repaints them on page changes. setViewPager rebuilds the dots
 * from the adapter's count, paints the current page and listens for later selections; select
 * recolours every dot.
 */
package tickets.wallet.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * Dots under the ticket pager, one per ticket, the current one filled.
 */
class TicketPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(pager: ViewPager?) {
        // A null pager changes nothing, old dots included.
        pager ?: return
        // No adapter counts as zero pages, leaving no dots.
        val count = pager.adapter?.count ?: 0
        removeAllViews()
        repeat(count) {
            addView(View(context), LayoutParams(dot(), dot()).apply { setMargins(dot() / 2, 0, dot() / 2, 0) })
        }
        select(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    /**
     * 8dp in whole pixels, truncated: at density 2.75 a dot is 22 px with 11 px margins either
     * side.
     */
    private fun dot() = (8 * resources.displayMetrics.density).toInt()

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.DKGRAY else Color.LTGRAY)
            }
        }
    }
}
