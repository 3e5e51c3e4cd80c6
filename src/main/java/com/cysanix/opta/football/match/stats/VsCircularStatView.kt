/*
 * Draws one head-to-head statistic as a ring-shaped progress bar with a title, a number for each
 * side, an optional icon and two team crests. Callers set the public properties and then call
 * drawStat, which reads them all once and pushes them into the inflated child views. Changing a
 * property later shows nothing until drawStat runs again. Unset sizes and colours fall back to
 * dimension or colour resources, or to black.
 */
package com.cysanix.opta.football.match.stats

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.match.R

class VsCircularStatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates the layout into this view itself, so every findViewById in drawStat searches
        // these children; drawStat relies on this having run.
        View.inflate(context, R.layout.opta__vs_circular_stat, this)
    }

    var title: String? = null
    var textColour: Int? = null
    var homeColour: Int? = null
    var awayColour: Int? = null
    var homeTextColour: Int? = null
    var awayTextColour: Int? = null
    var statIconTintColor: Int? = null

    /**
     * Raw counts for each side, and their sum sets the ring's scale.
     */
    var homeStat: Int = 0
    var awayStat: Int = 0
    /**
     * When set, shown in square brackets after the main number, and the suffix is then left out.
     */
    var homeStatAlt: Int? = null
    var awayStatAlt: Int? = null

    var icon: Int? = null

    var homeCrestUrl: String? = null
    var awayCrestUrl: String? = null

    var textHeaderSize: Float? = null
    var textSize: Float? = null

    var suffix: String? = null

    @SuppressLint("SetTextI18n")
    fun drawStat() {
        findViewById<TextView>(R.id.opta__stats_c_title)?.text = title
        findViewById<TextView>(R.id.opta__stats_c_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeaderSize ?: context!!.resources.getDimension(R.dimen.opta__stats_header_text_size))
        findViewById<TextView>(R.id.opta__stats_c_title)
                ?.setTextColor(textColour ?: ContextCompat.getColor(context!!, R.color.ic_opta_match_stats_text_color))

        // With homeStat 60 and suffix "%" this gives "60%"; with homeStatAlt 2 it gives "60 [2]"
        // instead.
        findViewById<TextView>(R.id.opta__stats_c_home_stat)?.text = when(homeStatAlt){
            null -> homeStat.toString() + (suffix ?: "")
            else -> homeStat.toString() + String.format( " [%d]", homeStatAlt)
        }

        findViewById<TextView>(R.id.opta__stats_c_away_stat)?.text = when(awayStatAlt){
            null -> awayStat.toString() + (suffix ?: "")
            else -> awayStat.toString() + String.format( " [%d]", awayStatAlt)
        }


        findViewById<TextView>(R.id.opta__stats_c_away_stat)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize ?: context!!.resources.getDimension(R.dimen.opta__stats_text_size))
        findViewById<TextView>(R.id.opta__stats_c_home_stat)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize ?: context!!.resources.getDimension(R.dimen.opta__stats_text_size))
        // Colour is chosen in order: the side's own text colour, then the shared textColour, then
        // the resource colour.
        findViewById<TextView>(R.id.opta__stats_c_home_stat).setTextColor(homeTextColour ?: textColour
                ?: ContextCompat.getColor(context!!, R.color.ic_opta_match_stats_text_color))
        findViewById<TextView>(R.id.opta__stats_c_away_stat).setTextColor(awayTextColour ?: textColour
                ?: ContextCompat.getColor(context!!, R.color.ic_opta_match_stats_text_color))

        // Only a resource id above zero is loaded; the tint defaults to black.
        icon?.let {
            if (it > 0) {
                val drawable = ContextCompat.getDrawable(context!!, it)
                drawable?.setColorFilter(statIconTintColor ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)

                findViewById<ImageView>(R.id.opta__stats_c_icon).setImageDrawable(drawable)
            }
        }

        // Each crest is requested only when its URL is set, with the crest placeholder resource
        // passed to the loader.
        homeCrestUrl?.let { ICNetwork.imageLoader.load(it).placeholder(R.drawable.opta__crest_placeholder).into(findViewById<ImageView?>(R.id.opta__stats_c_home_icon)) }
        awayCrestUrl?.let { ICNetwork.imageLoader.load(it).placeholder(R.drawable.opta__crest_placeholder).into(findViewById<ImageView?>(R.id.opta__stats_c_away_icon)) }

        // Doubles the drawn size of the ring on both axes without changing its layout bounds.
        findViewById<ProgressBar?>(R.id.opta__stats_c_pb)?.scaleY = 2.0f
        findViewById<ProgressBar?>(R.id.opta__stats_c_pb)?.scaleX = 2.0f
        // Both values are scaled by 100. With home 3 and away 1, max is 400 and progress is 100,
        // so the away colour fills a quarter of the ring.
        findViewById<ProgressBar?>(R.id.opta__stats_c_pb)?.max = 100 * (homeStat + awayStat)
        findViewById<ProgressBar?>(R.id.opta__stats_c_pb)?.progress = 100 * awayStat
        // The background tinted with the home colour shows through the unfilled part, so the home
        // share is the remaining three quarters in that example.
        findViewById<ProgressBar>(R.id.opta__stats_c_pb).background.setColorFilter(homeColour ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        findViewById<ProgressBar>(R.id.opta__stats_c_pb).progressDrawable.setColorFilter(awayColour
                ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
    }
}
