/*
 * Shows a team's squad, loaded from the network once both a team ID and a competition ID are set.
 * Setting either ID, from code or from XML attributes at creation, re-runs the request and cancels
 * the previous one. Results pass through the players setter, which switches between the list and
 * the empty state. A shimmer loading state shows while a request runs, and a failure shows an
 * error state.
 */
package com.cysanix.opta.football.players

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import logging.ErrorLogger
import io.reactivex.schedulers.Schedulers

import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.models.Player

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.supercharge.shimmerlayout.ShimmerLayout

class PlayersView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read only when players is set, so a change takes effect with the next list that arrives.
     */
    var callback: ((Player) -> Unit)? = null

    private var squadDisposable: Disposable? = null

    /**
     * Each assignment requests the squad again, but a request starts only when competitionId is
     * also set.
     */
    var teamId: String? = null
        set(name) {
            field = name
            requestSquad()
        }

    var competitionId: String? = null
        set(id) {
            field = id
            requestSquad()
        }

    /**
     * A null or empty list shows the empty state; otherwise a new adapter and layout manager are
     * built. The stored value keeps the given order, while the adapter gets a copy sorted by shirt
     * number with missing numbers first, e.g. 7, null, 1 displays as null, 1, 7.
     */
    var players: List<Player>? = null
        set(players) {
            // Any new result, even an empty one, hides an earlier error.
            findViewById<View>(R.id.opta__errorState).visibility = View.GONE

            if (!players.isNullOrEmpty()) {
                findViewById<View>(R.id.opta__emptyState).visibility = View.GONE
                findViewById<RecyclerView>(R.id.opta__recycler).visibility = View.VISIBLE

                findViewById<RecyclerView>(R.id.opta__recycler).layoutManager = LinearLayoutManager(context)

                findViewById<RecyclerView>(R.id.opta__recycler).adapter = PlayersRecyclerViewAdapter(callback).apply {
                    this.players = players.sortedWith(compareBy(nullsFirst()) { it.shirtNumber })
                }

            } else {
                findViewById<View>(R.id.opta__emptyState).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.opta__recycler).visibility = View.GONE
            }

            field = players
        }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The layout must be inflated before the IDs are read, because setting them can start a
        // request whose loading callback looks up these views.
        View.inflate(context, R.layout.opta__players, this)

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.PlayersView, 0, 0)
        teamId = array.getString(R.styleable.PlayersView_teamId)
        competitionId = array.getString(R.styleable.PlayersView_competitionId)
        array.recycle()
    }

    private fun requestSquad() {
        // Both IDs are needed; with either null nothing is requested and any earlier request keeps
        // running.
        teamId?.let { id ->
            competitionId?.let { compId ->
                requestSquad(id, compId)
            }
        }
    }

    private fun requestSquad(teamId: String, compId: String) {

        val onStartLoading = Consumer<Disposable> {
            findViewById<ShimmerLayout>(R.id.opta__loadingState_0).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_1).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_2).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_3).startShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_4).startShimmerAnimation()

            findViewById<View>(R.id.opta__loadingState).visibility = View.VISIBLE
        }

        val onEndLoading = Action {
            findViewById<ShimmerLayout>(R.id.opta__loadingState_0).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_1).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_2).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_3).stopShimmerAnimation()
            findViewById<ShimmerLayout>(R.id.opta__loadingState_4).stopShimmerAnimation()

            findViewById<View>(R.id.opta__loadingState).visibility = View.GONE
        }

        // Disposing the previous subscription stops a stale response from overwriting a newer one.
        squadDisposable?.dispose()
        // Positions equal to Unknown in any letter case become null so the row hides its position
        // text. doOnTerminate hides the loading state after both success and error.
        squadDisposable = ICNetwork
                .getService(context.getString(R.string.opta__base_url), PlayersService::class.java, ICOptaFootballLegacy.optaClient)
                .players(teamId, compId)
                .map { playerResponse ->
                    playerResponse.players.map { player ->
                        player.copy(position = if (player.position.equals(UNKNOWN, true)) null else player.position)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(onStartLoading)
                .doOnTerminate(onEndLoading)
                .subscribe({
                    players = it
                }, {
                    ErrorLogger.d(it, "Error requesting players")

                    // players is left unchanged here, so the list or empty state shown before
                    // stays as it was.
                    findViewById<View>(R.id.opta__errorState).visibility = View.VISIBLE
                })
    }

    private companion object {
        const val UNKNOWN = "Unknown"
    }
}
