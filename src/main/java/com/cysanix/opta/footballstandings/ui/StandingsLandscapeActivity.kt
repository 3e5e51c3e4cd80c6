/*
 * Full-screen host for the standings pager. getStartIntent packs the competitions, the team and
 * the team's competition as extras, and onCreate reads them to build the fragment through
 * ICStandings and place it in the container. Tapping a team returns its id and competition id to
 * the caller and closes the activity; the floating button just closes it.
 */
package com.cysanix.opta.footballstandings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cysanix.opta.footballstandings.ICStandings
import com.cysanix.opta.footballstandings.R

class StandingsLandscapeActivity : AppCompatActivity() {

    companion object {
        private const val ARG_COMPETITIONS = "arg_competitions"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_TEAM_COMPETITION = "arg_competition_id"

        const val STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE = 299
        const val STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID = "team_id"
        const val STANDINGS_LANDSCAPE_ACTIVITY_RESULT_COMPETITION_ID = "comp_id"

        fun getStartIntent(
            context: Context,
            competitions: ArrayList<String>,
            optaId: String,
            teamCompetition: String,
        ): Intent {
            return Intent(context, StandingsLandscapeActivity::class.java).apply {
                putExtra(ARG_COMPETITIONS, competitions)
                putExtra(ARG_OPTA_ID, optaId)
                putExtra(ARG_TEAM_COMPETITION, teamCompetition)
            }
        }
    }

    /**
     * Each extra is dereferenced with !!, so starting the activity without the extras that
     * getStartIntent adds throws a NullPointerException here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opta__activity_standings_landscape)
        val standingsFragment = ICStandings.getStandings(
            competitions = intent.extras?.getStringArrayList(ARG_COMPETITIONS)!!,
            optaId = intent.extras?.getString(ARG_OPTA_ID)!!,
            teamCompetition = intent.extras?.getString(ARG_TEAM_COMPETITION)!!,
            onClick = { teamId, competitionId ->
                // Hand the clicked team back to the caller
                val returnIntent = Intent().apply {
                    // The caller receives result code 299, the same value as the request code
                    // constant, with the team id under "team_id" and the competition id under
                    // "comp_id".
                    putExtra(STANDINGS_LANDSCAPE_ACTIVITY_RESULT_TEAM_ID, teamId)
                    putExtra(STANDINGS_LANDSCAPE_ACTIVITY_RESULT_COMPETITION_ID, competitionId)
                }
                setResult(STANDINGS_LANDSCAPE_ACTIVITY_REQUEST_CODE, returnIntent)
                finish()
            },
        )

        // Replaces, on every onCreate: after a recreation the restored instance, which lost its
        // click lambda, gives way to this one.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, standingsFragment, null)
            commit()
        }

        // Finishes without calling setResult, so unless a team was tapped first, the caller
        // receives the default cancelled result.
        findViewById<FloatingActionButton>(R.id.tablesPortraitButton).setOnClickListener {
            finish()
        }
    }
}
