// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swipe paging can be turned off; pages can then only be changed in code
 * (setCurrentItem). Swiping is on by default.
 */
class NoSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var swipePagingEnabled = true

    /**
     * Takes effect from the next touch event.
     */
    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    /**
     * When disabled, the pager never intercepts, so children receive the whole gesture. super is
     * not called either, so the pager's own drag tracking sees none of it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        swipePagingEnabled && super.onInterceptTouchEvent(ev)

    /**
     * Returning false leaves the touch unconsumed, so it goes back up to the parent instead of
     * dragging the pages.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        swipePagingEnabled && super.onTouchEvent(ev)
}
