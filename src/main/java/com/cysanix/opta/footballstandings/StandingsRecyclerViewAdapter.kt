/*
 * Binds one row per team of a standings group into a RecyclerView. The row count and each bound
 * row both use the group that getCurrentGroup returns for the adapter's teamId. Each bind reads
 * colours, a highlight flag and text-override settings from the theme's standingsStyle. It then
 * picks the background and text colours from the team's qualification type and fills the row's
 * text views, movement icon and crest. Clicking a row reports that row's team id through onClick.
 */
package com.cysanix.opta.footballstandings

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.footballstandings.models.StandingsData
import com.cysanix.opta.footballstandings.ui.StandingsView

internal class StandingsRecyclerViewAdapter(
    private val standingsData: StandingsData,
    private var onClick: ((String) -> Unit)?,
    val teamId: String?,
    val showMovement: Boolean
) : RecyclerView.Adapter<StandingsRecyclerViewAdapter.StandingViewHolder>() {

    /**
     * A null group or a null team list gives zero rows, so bind is never called in that case.
     */
    override fun getItemCount(): Int = standingsData.getCurrentGroup(teamId)?.teams?.size ?: 0

    override fun onBindViewHolder(holder: StandingViewHolder, position: Int) {
        holder.bind(standingsData, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.opta__standing, parent, false)
        return StandingViewHolder(view)
    }

    inner class StandingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // GONE rather than INVISIBLE, so the movement column takes no space. showMovement is a
            // val, so setting this once per holder is enough.
            view.findViewById<ImageView>(R.id.opta__movement_iv).visibility = if (showMovement) View.VISIBLE else View.GONE
        }

        fun bind(standingsData: StandingsData, position: Int) {
            val typedValue = TypedValue()
            val theme = view.context.theme
            // The resolved data value is used below as the style whose attributes are read.
            theme.resolveAttribute(R.attr.standingsStyle, typedValue, true)
            // obtainStyledAttributes expects the attribute ids in ascending order
            val attrArray = intArrayOf(
                R.attr.standingPositionDefaultColor,
                R.attr.standingPositionDefaultTextColor,
                R.attr.standingPositionOneColor,
                R.attr.standingPositionOneTextColor,
                R.attr.standingPositionTwoColor,
                R.attr.standingPositionTwoTextColor,
                R.attr.standingPositionThreeColor,
                R.attr.standingPositionThreeTextColor,
                R.attr.standingAppTeamHighlightColor,
                R.attr.standingHighlightAppTeam,
                R.attr.standingTextStyleOverrideTeams,
                R.attr.standingTextStyleOverrideFont,
                R.attr.standingTextStyleOverrideAllCaps,
                R.attr.standingTextStyleOverrideBold
            ).sortedArray()
            // Because the array has been sorted, every value below finds its index with indexOf on
            // this sorted array, not by the order in which the ids are listed.
            val styledAttributes = theme.obtainStyledAttributes(typedValue.data, attrArray)
            val defaultColor = styledAttributes.getColor(
                attrArray.indexOf(R.attr.standingPositionDefaultColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_default)
            )
            val defaultTextColor = styledAttributes.getColor(attrArray.indexOf(R.attr.standingPositionDefaultTextColor), Color.BLACK)
            val firstPositionColor = styledAttributes.getColor(
                attrArray.indexOf(R.attr.standingPositionOneColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_one)
            )
            val firstPositionTextColor = styledAttributes.getColor(attrArray.indexOf(R.attr.standingPositionOneTextColor), Color.BLACK)
            val secondPositionColor = styledAttributes.getColor(
                attrArray.indexOf(R.attr.standingPositionTwoColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_two)
            )
            val secondPositionTextColor = styledAttributes.getColor(attrArray.indexOf(R.attr.standingPositionTwoTextColor), Color.BLACK)
            val thirdPositionColor = styledAttributes.getColor(
                attrArray.indexOf(R.attr.standingPositionThreeColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_position_color_three)
            )
            val thirdPositionTextColor = styledAttributes.getColor(attrArray.indexOf(R.attr.standingPositionThreeTextColor), Color.BLACK)
            val appTeamHighlightColor = styledAttributes.getColor(
                attrArray.indexOf(R.attr.standingAppTeamHighlightColor),
                ContextCompat.getColor(view.context, R.color.opta__standing_app_team_highlight_color)
            )
            val highlightAppTeam = styledAttributes.getBoolean(attrArray.indexOf(R.attr.standingHighlightAppTeam), false)
            // A comma-separated list of team ids. split does not trim, so an id with surrounding
            // spaces will not match. When the attribute is unset the list is null and no team is
            // overridden.
            val overriddenTeams = styledAttributes.getString(attrArray.indexOf(R.attr.standingTextStyleOverrideTeams))?.split(",")
            val overriddenFont = styledAttributes.getString(attrArray.indexOf(R.attr.standingTextStyleOverrideFont))
            val overriddenAllCaps = styledAttributes.getBoolean(attrArray.indexOf(R.attr.standingTextStyleOverrideAllCaps), false)
            val overriddenBold = styledAttributes.getBoolean(attrArray.indexOf(R.attr.standingTextStyleOverrideBold), false)

            // All values have already been copied out, so the typed array can be released before
            // the rest of bind runs.
            styledAttributes.recycle()

            // teams!! throws if the group has no team list. position must stay below the count
            // from getItemCount.
            val data = (standingsData.getCurrentGroup(teamId) ?: standingsData.groups.first()).teams!![position]

            view.setOnClickListener { onClick?.invoke(data.teamId) }

            // Takes the first qualification for this team. A null qualification list or no match
            // leads to the else branch below.
            val teamQualification = standingsData.competition.qualifications?.firstOrNull { it.teamId == data.teamId }
            var backgroundColor = firstPositionColor
            // Branches that set only one colour keep these starting values. For example,
            // europa_cup gives secondPositionColor on secondPositionTextColor, and
            // champions_league gives firstPositionColor with firstPositionTextColor.
            var textColor = secondPositionTextColor
            // Matching is case-insensitive, so RELEGATION also matches. A null type takes the else
            // branch.
            when (teamQualification?.type?.toLowerCase()) {
                "europa_cup" -> backgroundColor = secondPositionColor
                "champions_league", "champions_league_qualifying" -> textColor = firstPositionTextColor
                "relegation" -> {
                    backgroundColor = thirdPositionColor
                    textColor = thirdPositionTextColor
                }
                "promotion" -> when (teamQualification!!.reason?.toLowerCase()) {
                    "play_off" -> backgroundColor = secondPositionColor
                    else -> textColor = firstPositionTextColor
                }
                else -> {
                    backgroundColor = defaultColor
                    textColor = defaultTextColor
                }
            }

            // The highlight replaces only the background, and the text keeps its qualification
            // colour. The comparison uses the adapter's teamId, not ICStandings.optaTeamId.
            if (highlightAppTeam && data.teamId == teamId) {
                view.setBackgroundColor(appTeamHighlightColor)
            } else {
                view.setBackgroundColor(backgroundColor)
            }

            view.findViewById<TextView>(R.id.opta__position_tv).text = data.position.toString()
            view.findViewById<TextView>(R.id.opta__position_tv).setTextColor(textColor)

            view.findViewById<TextView>(R.id.opta__team_tv).apply {
                // The short name is used only when the row's team equals the id passed to
                // ICStandings.init and the boolean resource is true.
                text = if (ICStandings.optaTeamId == data.teamId && resources.getBoolean(R.bool.ic_opta_use_current_team_short_name)) {
                    data.shortName
                } else {
                    data.name
                }
                setTextColor(textColor)

                val isOverridden = overriddenTeams?.contains(data.teamId) ?: false
                // This is assigned on every bind so that a recycled view does not keep all-caps
                // from an overridden row.
                isAllCaps = isOverridden && overriddenAllCaps

                if (isOverridden) {
                    setTypeface(null, if (overriddenBold) Typeface.BOLD else Typeface.NORMAL)
                    typeface = ResourcesCompat.getFont(context, R.font.ic_opta_standings_alternate_font_path)
                } else {
                    // A font is set in both branches so that a recycled view never keeps the
                    // previous row's typeface.
                    typeface = ResourcesCompat.getFont(context, R.font.ic_opta_standings_default_font_path)
                }
            }

            view.findViewById<TextView>(R.id.opta__played_tv).apply {
                text = data.played.toString()
                setTextColor(textColor)
            }
            // Safe calls let the layout leave out the wins through goals-against columns. Played,
            // goal difference and points are required, and a missing one throws.
            view.findViewById<TextView>(R.id.opta__wins_tv)?.apply {
                text = data.won.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__draws_tv)?.apply {
                text = data.drawn.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__losses_tv)?.apply {
                text = data.lost.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__goals_for_tv)?.apply {
                text = data.goalsFor.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__goals_against_tv)?.apply {
                text = data.goalsAgainst.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__goal_diff_tv).apply {
                text = data.goalDifference.toString()
                setTextColor(textColor)
            }
            view.findViewById<TextView>(R.id.opta__points_tv).apply {
                text = data.points.toString()
                setTextColor(textColor)
            }

            view.findViewById<ImageView>(R.id.opta__movement_iv).setImageDrawable(
                AppCompatResources.getDrawable(view.context, with(StandingsView) { data.movementDrawable })
            )

            // The placeholder drawable shows in the crest view until the default image URL
            // finishes loading.
            ICNetwork.imageLoader
                .load(data.imageUrls?.default)
                .placeholder(R.drawable.opta__crest_placeholder)
                .into(view.findViewById(R.id.opta__crest_iv), null)
        }
    }
}
