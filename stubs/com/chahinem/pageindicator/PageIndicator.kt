// Stand-in for com.chahinem:pageindicator's PageIndicator (the library is not served): a row of dots, one per page,
// the current page's filled, that follows a RecyclerView's scrolling. Only the members the fixtures carousel calls.
package com.chahinem.pageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * XML attributes are ignored: dots are always 8dp, dark grey for the current page and light grey
 * otherwise, whereas the library reads dot sizes and colours from attributes.
 */
class PageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Number of dots; the current page stays within it. */
    var count: Int = 0
        set(value) {
            field = value.coerceAtLeast(0)
            current = current.coerceIn(0, (field - 1).coerceAtLeast(0))
            requestLayout()
            invalidate()
        }

    /** The page whose dot is filled. */
    var current: Int = 0
        private set

    private var scrollListener: RecyclerView.OnScrollListener? = null
    private val dotSize = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Takes the page count from the adapter and, from then on, the current page from the first item
     * the layout manager shows fully (or at all) after each scroll.
     */
    fun attachTo(recyclerView: RecyclerView) {
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        count = recyclerView.adapter?.itemCount ?: 0
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?: layoutManager.findFirstVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) scrollTo(position)
            }
        }
        recyclerView.addOnScrollListener(listener)
        scrollListener = listener
        scrollTo(0)
    }

    /** Moves the filled dot one page on, stopping at the last page. */
    fun swipeNext() {
        if (current < count - 1) scrollTo(current + 1)
    }

    private fun scrollTo(position: Int) {
        current = position.coerceIn(0, (count - 1).coerceAtLeast(0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (count * dotSize * 2).toInt() + paddingLeft + paddingRight
        val height = dotSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        for (i in 0 until count) {
            paint.color = if (i == current) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(paddingLeft + dotSize * (2 * i + 1), paddingTop + radius, radius, paint)
        }
    }
}
