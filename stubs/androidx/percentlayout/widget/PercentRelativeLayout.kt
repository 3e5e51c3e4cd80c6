// Stand-in for androidx.percentlayout:percentlayout's PercentRelativeLayout (not served): a RelativeLayout whose
// children can take a share of its width through their layout params' percentLayoutInfo.widthPercent. Only what the
// match stats bars use.
package androidx.percentlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class PercentRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** A child's share of the parent; a negative widthPercent (the default) leaves its width alone. */
    class PercentLayoutInfo {
        var widthPercent: Float = -1f
    }

    class LayoutParams : RelativeLayout.LayoutParams {
        val percentLayoutInfo = PercentLayoutInfo()

        /**
         * Percent attributes in the XML attrs are not read here, unlike the library, which fills
         * percentLayoutInfo from them.
         */
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): RelativeLayout.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): RelativeLayout.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(lp)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        for (i in 0 until childCount) {
            val params = getChildAt(i).layoutParams as? LayoutParams ?: continue
            val percent = params.percentLayoutInfo.widthPercent
            // The new width stays in params, unlike the library, which restores the original
            // params after measuring.
            if (percent >= 0f) params.width = (available * percent).toInt()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
