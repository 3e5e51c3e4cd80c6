/*
 * Renders a home-versus-away match statistics panel for a Match. Construction inflates the layout,
 * reads two icon attributes from XML and text sizes and colour from the theme's stats style, then
 * applies them to the seven stat rows. Assigning match switches between an empty-state view and
 * the stats container. Only the normal state fills each row with a title, colours and home and
 * away values and then calls drawStat on it. Rows are reached through synthetic view accessors, so
 * the layout must be inflated before any of them is touched.
 */
package com.cysanix.opta.football.match.stats

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import kotlinx.android.synthetic.main.opta__stats.view.*
import kotlin.math.roundToInt

class StatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * The setter rebuilds the panel on every assignment, including when the same match is assigned
     * again. drawStats later reads this field for every row value.
     */
    var match: Match? = null
        set(match) {
            field = match
            // Stats are only shown when both teams have them
            if (match?.homeTeam?.teamStats == null || match?.awayTeam?.teamStats == null) {
                // A null match takes this branch too, because the safe calls make both checks
                // null.
                setEmptyState()
            } else {
                setNormalState()
            }
        }

    /**
     * These fields stay null until the first normal-state draw. drawStats reloads them from
     * resources on each call.
     */
    private var homeColor: Int? = null
    private var awayColor: Int? = null
    private var homeTextColor: Int? = null
    private var awayTextColor: Int? = null
    private var statIconTintColor: Int? = null

    init {
        // Inflation must come first: the synthetic row references below look up the children of
        // this view.
        View.inflate(context, R.layout.opta__stats, this)

        val myTypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StatsView,
            0, 0
        )
        // getResourceId returns 0 when the attribute is absent, and that 0 is passed to the row's
        // icon unchanged.
        val leftStatIconResId = myTypedArray.getResourceId(R.styleable.StatsView_statIconLeft, 0)
        opta__stats_possession?.icon = leftStatIconResId

        val rightStatIconResId = myTypedArray.getResourceId(R.styleable.StatsView_statIconRight, 0)
        opta__stats_shots?.icon = rightStatIconResId
        // A TypedArray must not be read after it is recycled, so both icon ids are read above.
        myTypedArray.recycle()

        val tv = TypedValue()
        // After this call, tv.data holds the style that the next obtainStyledAttributes reads its
        // values from.
        context.theme.resolveAttribute(R.attr.statsStyle, tv, true)

        // obtainStyledAttributes expects the ids in ascending order; each value is read at its
        // position in the sorted array via indexOf.
        val attributes = intArrayOf(R.attr.statsMainHeaderTextSize, R.attr.statsHeaderTextSize, R.attr.statsTextSize, R.attr.statsTextColor).sortedArray()
        val a = context.theme.obtainStyledAttributes(tv.data, attributes)

        // Each value falls back to a colour or dimension resource when the style leaves it
        // undefined. getDimension returns pixels.
        val textColor = a.getColor(attributes.indexOf(R.attr.statsTextColor), ContextCompat.getColor(context, R.color.ic_opta_match_stats_text_color))
        val mainHeaderSize = a.getDimension(attributes.indexOf(R.attr.statsMainHeaderTextSize), resources.getDimension(R.dimen.opta__stats_main_header_text_size))
        val headerSize = a.getDimension(attributes.indexOf(R.attr.statsHeaderTextSize), resources.getDimension(R.dimen.opta__stats_header_text_size))
        val textSize = a.getDimension(attributes.indexOf(R.attr.statsTextSize), resources.getDimension(R.dimen.opta__stats_text_size))

        opta__stats_title?.setTextColor(textColor)
        // The size is already in pixels, so the pixel unit is used. The default unit for
        // setTextSize is sp, which would scale the size a second time.
        opta__stats_title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeaderSize)
        // The same size, header size and colour go to all seven rows. A row added to the layout
        // needs these three assignments as well.
        opta__stats_corners?.textSize = textSize
        opta__stats_corners?.textHeaderSize = headerSize
        opta__stats_corners?.textColour = textColor
        opta__stats_yellow_cards?.textSize = textSize
        opta__stats_yellow_cards?.textHeaderSize = headerSize
        opta__stats_yellow_cards?.textColour = textColor
        opta__stats_red_cards?.textSize = textSize
        opta__stats_red_cards?.textHeaderSize = headerSize
        opta__stats_red_cards?.textColour = textColor
        opta__stats_fouls?.textSize = textSize
        opta__stats_fouls?.textHeaderSize = headerSize
        opta__stats_fouls?.textColour = textColor
        opta__stats_free_kicks_won?.textSize = textSize
        opta__stats_free_kicks_won?.textHeaderSize = headerSize
        opta__stats_free_kicks_won?.textColour = textColor
        opta__stats_possession?.textSize = textSize
        opta__stats_possession?.textHeaderSize = headerSize
        opta__stats_possession?.textColour = textColor
        opta__stats_shots?.textSize = textSize
        opta__stats_shots?.textHeaderSize = headerSize
        opta__stats_shots?.textColour = textColor
        a.recycle()
    }

    /**
     * For each row, this sets the title, colours and values, then calls drawStat last, so drawing
     * uses the properties just set. A missing stat is shown as 0.
     */
    private fun drawStats() {
        homeColor = ContextCompat.getColor(context, R.color.ic_opta_match_stats_home_color)
        homeTextColor = ContextCompat.getColor(context, R.color.ic_opta_match_stats_home_text_color)
        awayColor = ContextCompat.getColor(context, R.color.ic_opta_match_stats_away_color)
        awayTextColor = ContextCompat.getColor(context, R.color.ic_opta_match_stats_away_text_color)
        statIconTintColor = ContextCompat.getColor(context, R.color.ic_opta_match_stats_icon_tint_color)

        opta__stats_corners?.apply {
            title = context.getString(R.string.opta__stats_corners_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            awayStat = match?.awayTeam?.teamStats?.cornersWon ?: 0
            homeStat = match?.homeTeam?.teamStats?.cornersWon ?: 0
            drawStat()
        }
        opta__stats_free_kicks_won?.apply {
            title = context.getString(R.string.opta__stats_free_kicks_won_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            awayStat = match?.awayTeam?.teamStats?.freeKicksWon ?: 0
            homeStat = match?.homeTeam?.teamStats?.freeKicksWon ?: 0
            drawStat()
        }
        opta__stats_fouls?.apply {
            title = context.getString(R.string.opta__stats_fouls_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            // The fouls row is filled from freeKicksConceded.
            homeStat = match?.homeTeam?.teamStats?.freeKicksConceded ?: 0
            awayStat = match?.awayTeam?.teamStats?.freeKicksConceded ?: 0
            drawStat()
        }
        opta__stats_yellow_cards?.apply {
            title = context.getString(R.string.opta__stats_yellow_cards_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            awayStat = match?.awayTeam?.teamStats?.teamYellowCards ?: 0
            homeStat = match?.homeTeam?.teamStats?.teamYellowCards ?: 0
            drawStat()
        }
        opta__stats_red_cards?.apply {
            title = context.getString(R.string.opta__stats_red_cards_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            awayStat = match?.awayTeam?.teamStats?.teamRedCards ?: 0
            homeStat = match?.homeTeam?.teamStats?.teamRedCards ?: 0
            drawStat()
        }
        opta__stats_possession?.apply {
            title = context.getString(R.string.opta__stats_possession_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            // The label is required: inside apply, an unqualified statIconTintColor resolves to
            // the row's own property, and the line would assign that property to itself.
            statIconTintColor = this@StatsView.statIconTintColor
            homeCrestUrl = match?.homeTeam?.imageUrls?.default
            awayCrestUrl = match?.awayTeam?.imageUrls?.default
            suffix = "%"
            // Possession is a Float, and each side is rounded on its own, so the two values may
            // not total 100. For example, 50.5 and 49.5 become 51 and 50.
            homeStat = (match?.homeTeam?.teamStats?.possession ?: 0f).roundToInt()
            awayStat = (match?.awayTeam?.teamStats?.possession ?: 0f).roundToInt()
            drawStat()
        }
        opta__stats_shots?.apply {
            title = context.getString(R.string.opta__stats_shots_title)
            awayColour = awayColor
            homeColour = homeColor
            awayTextColour = awayTextColor
            homeTextColour = homeTextColor
            statIconTintColor = this@StatsView.statIconTintColor
            homeCrestUrl = match?.homeTeam?.imageUrls?.default
            awayCrestUrl = match?.awayTeam?.imageUrls?.default
            homeStat = match?.homeTeam?.teamStats?.shotsOnGoal ?: 0
            // The shots row carries two values per side: shotsOnGoal as the main stat and
            // shotsOnTarget as the alternate one.
            homeStatAlt = match?.homeTeam?.teamStats?.shotsOnTarget ?: 0
            awayStat = match?.awayTeam?.teamStats?.shotsOnGoal ?: 0
            awayStatAlt = match?.awayTeam?.teamStats?.shotsOnTarget ?: 0
            drawStat()
        }
    }

    private fun setEmptyState() {
        // The rows are not redrawn here, so the hidden container keeps whatever values it showed
        // last.
        stats_empty_state_view.visibility = View.VISIBLE
        stats_normal_state.visibility = View.GONE
    }

    private fun setNormalState() {
        stats_empty_state_view.visibility = View.GONE
        stats_normal_state.visibility = View.VISIBLE

        // Rows are filled only after the container is made visible, and only on this path.
        drawStats()
    }
}
