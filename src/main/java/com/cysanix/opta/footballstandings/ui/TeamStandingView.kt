/*
 * Shows one team's current position, points, movement icon and crest in a competition. Setting
 * competitionId, from an attribute or from setup, starts the standings request. The result comes
 * back on the main thread, and only then is it matched against teamId. Nothing is shown until a
 * matching row is found, and errors are only logged.
 */
package com.cysanix.opta.footballstandings.ui

import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.R
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.models.StandingsData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.opta__club_standing.view.*
import logging.ErrorLogger
import io.reactivex.schedulers.Schedulers
import android.content.Context

class TeamStandingView : RelativeLayout {

    // Setting a competition starts loading its standings
    var competitionId: String? = null
        set(value) {
            // A null value starts no request; each non-null assignment starts a new one.
            if (value != null) {
                val service = ICNetwork.getService(context.getString(R.string.opta__base_url), StandingsService::class.java, ICOptaFootballLegacy.optaClient)
                service.standings(value)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer { response -> onStandingsLoaded(response.data) },
                                Consumer { error -> ErrorLogger.logError(error, "Error requesting standings") }
                        )
            }
        }

    var teamId: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStr: Int) : super(context, attributeSet, defStr) {
        RelativeLayout.inflate(context, R.layout.opta__club_standing, this)
        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.TeamStandingView, 0, 0)
        // The request starts before teamId is assigned on the next line. When the view is built on
        // the main thread, the result is handled there only after this constructor returns.
        competitionId = attributes.getString(R.styleable.TeamStandingView_competitionId)
        teamId = attributes.getString(R.styleable.TeamStandingView_teamId)
        attributes.recycle()
    }

    private fun onStandingsLoaded(data: StandingsData) {
        val group = data.getCurrentGroup(teamId)

        // If the group or the team is missing, the method returns before any field is made
        // visible.
        val team = group?.teams?.find { it.teamId == teamId } ?: return

        // Position 1 with 42 points renders as "1st" and "42pts".
        val position = "${team.position}${getOrdinalSuffix(team.position)}"
        val points = "${team.points}pts"

        opta__current_position_tv.text = position
        opta__current_position_tv.visibility = View.VISIBLE
        opta__current_position_label_tv.visibility = View.VISIBLE
        opta__current_points_tv.text = points
        opta__current_points_tv.visibility = View.VISIBLE
        opta__current_points_label_tv.visibility = View.VISIBLE

        // with(StandingsView) brings the companion's extension property into scope.
        opta__movement_iv.setImageDrawable(ContextCompat.getDrawable(context, with(StandingsView) { team.movementDrawable }))
        opta__movement_iv.visibility = View.VISIBLE

        ICNetwork.imageLoader
                .load(team.imageUrls?.default)
                .into(opta__crest_iv, null)
    }

    fun getOrdinalSuffix(value: Int): String {
        // The last digit picks the suffix, and the last two digits catch the teens: 21 gives "st",
        // 23 gives "rd", and 11 or 112 give "th".
        val j = value % 10
        val k = value % 100
        if (j == 1 && k != 11) {
            return "st"
        }
        if (j == 2 && k != 12) {
            return "nd"
        }
        if (j == 3 && k != 13) {
            return "rd"
        }
        return "th"
    }

    fun setup(competitionId: String, teamId: String) {
        this.competitionId = competitionId
        this.teamId = teamId
    }

}
