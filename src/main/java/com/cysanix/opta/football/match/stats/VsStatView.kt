/*
 * Draws one head-to-head statistic as two horizontal bars whose widths split the row by each
 * side's share, plus a title and a number for each side. Callers set the public properties, then
 * call drawStat, which tints the bars, fills in the texts and sets each bar's percent width. Unset
 * header and number sizes and the title colour fall back to resources. Unset bar and number
 * colours leave the layout's own values.
 */
package com.cysanix.opta.football.match.stats

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.percentlayout.widget.PercentRelativeLayout
import com.cysanix.opta.football.match.R

class VsStatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.opta__vs_stat, this)
    }

    var title: String? = null
    var textColour: Int? = null

    var homeColour: Int? = null
    var awayColour: Int? = null

    var homeTextColour: Int? = null
    var awayTextColour: Int? = null

    var homeStat: Int = 0
    var awayStat: Int = 0

    var textHeaderSize: Float? = null
    var textSize: Float? = null

    /**
     * Returns early when no home colour is set, so the bar keeps its layout background; otherwise
     * it gets a fresh bar drawable tinted with that colour.
     */
    private fun tintHomeBar() {
        val colour = homeColour ?: return
        val drawable = ContextCompat.getDrawable(context, R.drawable.opta__stats_head_to_head_bar)
        drawable?.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP)
        findViewById<View>(R.id.opta__stats_v_home_stat_bar)?.background = drawable
    }

    /**
     * Same as the home bar, but for the away bar and away colour.
     */
    private fun tintAwayBar() {
        val colour = awayColour ?: return
        val drawable = ContextCompat.getDrawable(context, R.drawable.opta__stats_head_to_head_bar)
        drawable?.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP)
        findViewById<View>(R.id.opta__stats_v_away_stat_bar)?.background = drawable
    }

    fun drawStat() {
        findViewById<TextView>(R.id.opta__stats_v_title)?.text = title

        tintHomeBar()
        tintAwayBar()

        // Number colours are applied only when set, and are otherwise left as the layout defines
        // them.
        homeTextColour?.let { findViewById<TextView>(R.id.opta__stats_v_home_stat)?.setTextColor(it) }
        awayTextColour?.let { findViewById<TextView>(R.id.opta__stats_v_away_stat)?.setTextColor(it) }

        findViewById<TextView>(R.id.opta__stats_v_home_stat)?.text = homeStat.toString()
        findViewById<TextView>(R.id.opta__stats_v_away_stat)?.text = awayStat.toString()

        findViewById<TextView>(R.id.opta__stats_v_away_stat)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize ?: context!!.resources.getDimension(R.dimen.opta__stats_text_size))
        findViewById<TextView>(R.id.opta__stats_v_home_stat)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize ?: context!!.resources.getDimension(R.dimen.opta__stats_text_size))

        findViewById<TextView>(R.id.opta__stats_v_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeaderSize ?: context!!.resources.getDimension(R.dimen.opta__stats_header_text_size))
        findViewById<TextView>(R.id.opta__stats_v_title)
                ?.setTextColor(textColour ?: ContextCompat.getColor(context!!, R.color.ic_opta_match_stats_text_color))

        // Each share is a fraction of the total. With home 3 and away 1 this gives 0.75 and 0.25.
        val sum = homeStat + awayStat
        val homePercent = homeStat / sum.toFloat()
        val awayPercent = awayStat / sum.toFloat()

        // The bars are children of a PercentRelativeLayout, so writing widthPercent into their
        // layout params sizes them as fractions of that parent's width.
        val homeParam = findViewById<View?>(R.id.opta__stats_v_home_stat_bar)?.layoutParams as PercentRelativeLayout.LayoutParams
        homeParam.percentLayoutInfo.widthPercent = homePercent

        val awayParam = findViewById<View?>(R.id.opta__stats_v_away_stat_bar)?.layoutParams as PercentRelativeLayout.LayoutParams
        awayParam.percentLayoutInfo.widthPercent = awayPercent
    }
}
