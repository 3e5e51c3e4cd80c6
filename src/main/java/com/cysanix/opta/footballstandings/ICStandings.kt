/*
 * Holds module-wide state and builds the standings screens and their data access. init stores the
 * Application and an optional team id. The lazy repository is built through Injection from a
 * service whose base URL comes from that Application's string resources, so init must run before
 * standingsRepo is first read, or the lateinit app throws. The two factory methods only pass their
 * arguments on to the fragment and the landscape activity.
 */
package com.cysanix.opta.footballstandings

import android.app.Application
import android.content.Context
import android.content.Intent
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.footballstandings.data.StandingsRepo
import com.cysanix.opta.footballstandings.data.StandingsService
import com.cysanix.opta.footballstandings.ui.StandingsFragment
import com.cysanix.opta.footballstandings.ui.StandingsLandscapeActivity

object ICStandings {

    internal lateinit var app: Application
    /**
     * Read by the row adapter to decide whether a team is shown by its short name.
     */
    internal var optaTeamId: String? = null

    internal object Injection {
        fun provideStandingsService(): StandingsService {
            val baseUrl = app.getString(R.string.standings_service_base_url)
            return ICNetwork.getService(baseUrl, StandingsService::class.java, ICOptaFootballLegacy.optaClient)
        }

        fun provideStandingsRepo(): StandingsRepo {
            return StandingsRepo(provideStandingsService())
        }
    }

    /**
     * Created once, on first access. A later call to init does not rebuild the service or change
     * its base URL.
     */
    val standingsRepo: StandingsRepo by lazy { Injection.provideStandingsRepo() }

    fun init(app: Application, optaTeamId: String? = null) {
        this.app = app
        this.optaTeamId = optaTeamId
    }

    fun getStandings(
        competitions: ArrayList<String>,
        optaId: String,
        teamCompetition: String,
        onClick: ((String, String) -> Unit)? = null,
        showMovement: Boolean = true
    ): StandingsFragment {
        return StandingsFragment.newInstance(competitions, optaId, teamCompetition, onClick, showMovement)
    }

    fun getLandscapeStandings(
        context: Context,
        competitions: ArrayList<String>,
        optaId: String,
        teamCompetition: String
    ): Intent {
        return StandingsLandscapeActivity.getStartIntent(context, competitions, optaId, teamCompetition)
    }
}
