/*
 * Shows a competition's standings table, switching between loading, error, empty and table states
 * as a standings request runs. Construction from XML attributes and setup both store the settings
 * and then call loadStandings, so each starts its own request. On success the data is trimmed in
 * preview mode before it reaches the list adapter. The companion's movement icon property is also
 * used by views that show a single team.
 */
package com.cysanix.opta.footballstandings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.R
import com.cysanix.opta.footballstandings.StandingsRecyclerViewAdapter
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.models.StandingsData
import com.cysanix.opta.footballstandings.models.StandingsTeam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.opta__standings.view.*
import logging.ErrorLogger
import io.reactivex.schedulers.Schedulers

class StandingsView : RelativeLayout {

    var onClick: ((teamId: String) -> Unit)? = null
    var showMovement: Boolean = true
    var teamId: String? = null
    var preview: Boolean = false
    var competitionId: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Attributes are read before the first load, so a competition set in XML is fetched at once;
     * without one, nothing is requested until setup.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStr: Int) : super(context, attributeSet, defStr) {
        RelativeLayout.inflate(context, R.layout.opta__standings, this)
        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.StandingsView, 0, 0)
        teamId = attributes.getString(R.styleable.StandingsView_teamId)
        preview = attributes.getBoolean(R.styleable.StandingsView_preview, false)
        competitionId = attributes.getString(R.styleable.StandingsView_competitionId)
        attributes.recycle()

        loadStandings()
    }

    fun setup(competitionId: String, teamId: String, preview: Boolean, showMovement: Boolean) {
        this.competitionId = competitionId
        this.teamId = teamId
        this.preview = preview
        this.showMovement = showMovement
        loadStandings()
    }

    private fun loadStandings() {
        // With no competition there is nothing to fetch, and the visible state stays as it is.
        val competitionId = competitionId ?: return

        val service = ICNetwork.getService(context.getString(R.string.opta__base_url), StandingsService::class.java, ICOptaFootballLegacy.optaClient)
        // The loading state is shown when the subscription starts and is hidden again by whichever
        // of onStandingsLoaded or onStandingsError runs.
        service.standings(competitionId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { opta__loadingState.visibility = View.VISIBLE }
                .subscribe(Consumer { response ->
                    onStandingsLoaded(response.data)
                }, Consumer { error ->
                    ErrorLogger.logError(error, "Error requesting standings")
                    onStandingsError()
                })
    }

    private fun onStandingsError() {
        opta__loadingState.visibility = View.GONE
        opta__errorState.visibility = View.VISIBLE
    }

    private fun onStandingsLoaded(data: StandingsData) {
        // Trimming comes before the empty check and before the adapter is built, so in preview
        // mode the list only ever holds the trimmed rows.
        parseStandings(data)

        opta__loadingState.visibility = View.GONE
        opta__errorState.visibility = View.GONE

        val group = data.groups?.firstOrNull()

        // Only the first group counts: a missing group, a null team list or zero teams all show
        // the empty state.
        if (group == null || group.teams == null || group?.teams?.size == 0) {
            opta__emptyState.visibility = View.VISIBLE
            opta__standingsHeader.visibility = View.GONE
            opta__recycler.visibility = View.GONE
        } else {
            opta__emptyState.visibility = View.GONE
            opta__standingsHeader.visibility = View.VISIBLE
            opta__movement_iv_space.visibility = if(showMovement) View.VISIBLE else View.GONE
            opta__recycler.visibility = View.VISIBLE
            opta__recycler.layoutManager = LinearLayoutManager(context)
            // onClick, teamId and showMovement are passed with their values at this moment, so
            // later changes do not reach rows already bound.
            opta__recycler.adapter = StandingsRecyclerViewAdapter(data, onClick, teamId, showMovement)
        }
    }

    // In preview mode only five rows around the selected team are kept
    private fun parseStandings(data: StandingsData) {
        if (preview) {
            val teams = data.groups?.first()?.teams ?: listOf()
            val count = teams.size
            val index = teams.indexOfFirst { it.teamId == teamId }

            // The window is five rows centred on the team: with 20 teams and the team at index 10,
            // it keeps rows 8 to 12.
            var from = index - 2
            var to = index + 2
            // Near the top the window is pinned to rows 0 to 4; this includes an unknown teamId,
            // whose index is -1.
            if (from < 0) {
                from = 0
                to = 4
            } else if (index >= count - 2) {
                from = count - 5
                to = count - 1
            }
            // With fewer than five teams, for example 3 teams at index 1, the window 0..4 shrinks
            // to 0..2.
            from = maxOf(from, 0)
            to = minOf(to, count - 1)

            // This replaces the team list inside the data object itself.
            data.groups?.first()?.teams = teams.subList(from, to + 1)
        }
    }

    companion object {
        val StandingsTeam.movementDrawable: Int
            get() {
                val startDay = positionStartDay
                if (startDay != null) {
                    // A team that started 5th and is now 3rd gives 2, a rise shown in green; a
                    // negative value shows red, and no change or no start position shows the grey
                    // bar.
                    val diff = startDay.toInt() - position
                    if (diff > 0) return R.drawable.ic_expand_less_green_24dp
                    if (diff < 0) return R.drawable.ic_expand_more_red_24dp
                    return R.drawable.ic_bar_grey_24dp
                }
                return R.drawable.ic_bar_grey_24dp
            }
    }

}
