/*
 * The init block runs fillLineups once, off the main thread, and on success publishes the match
 * and selects HOME. mark reads repository.bookingEvents, so fillLineups stores the events before
 * marking any player. Side-dependent reads (getPlayers, getSubs) go through isHomeSelected, which
 * reads segmentedControlNav, so select sets the nav before the players. The team name, id and
 * formation getters read the repository directly and ignore the selection.
 */
package com.cysanix.opta.football.match.lineup.main.master

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import com.cysanix.opta.football.core.models.Player
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.lineup.data.LineupsRepository
import com.incrowd.icutils.utils.ui.UIEvent
import io.reactivex.Scheduler
import io.reactivex.Single
import logging.ErrorLogger

/**
 * Lineups of one match for the lineup screens. On creation the repository's formation, list and
 * subs of both sides are filled from the teams' players, and each player is marked with its side,
 * bookings, sending off and, for a substitute who came on, the minute and the player replaced,
 * from the match events. That runs on [computation]; then the match, the home side and the
 * formation view are published on [main], so the screens only ever read filled lists.
 */
class LineupsViewModel(
    private val repository: LineupsRepository,
    computation: Scheduler,
    main: Scheduler
) : BaseViewModel() {

    /**
     * Set only when fillLineups succeeds; if it throws, the error is only logged and nothing is
     * published.
     */
    private val _matchLiveData = MutableLiveData<Match>()
    val matchLiveData: LiveData<Match> = _matchLiveData

    private val _segmentedControlNav = MutableLiveData<SegmentedControlNav>()
    val segmentedControlNav: LiveData<SegmentedControlNav> = _segmentedControlNav

    /** True shows the list, false the formation; each choice is handled once. */
    private val _toggleChecked = MutableLiveData<UIEvent<Boolean>>()
    val toggleChecked: LiveData<UIEvent<Boolean>> = _toggleChecked

    /** All players of the selected side. */
    private val _players = MutableLiveData<List<Player>?>()
    val players: LiveData<List<Player>?> = _players

    init {
        disposables.add(
            Single.fromCallable { fillLineups() }
                .subscribeOn(computation)
                .observeOn(main)
                .subscribe({ match ->
                    _matchLiveData.value = match
                    // Until this first select the nav value is null, and getPlayers and getSubs
                    // read the away lists.
                    select(SegmentedControlNav.HOME)
                    // False means formation, so the screen opens on the formation view.
                    _toggleChecked.value = UIEvent(false)
                }, { ErrorLogger.log(it) })
        )
    }

    /**
     * A null nav value, before the first select, counts as away.
     */
    private val isHomeSelected: Boolean
        get() = segmentedControlNav.value == SegmentedControlNav.HOME

    /**
     * Events are split before the players are marked, because mark reads bookingEvents back from
     * the repository.
     */
    private fun fillLineups(): Match {
        val events = repository.matchEvents
        repository.bookingEvents = events.mapNotNull { it.bookingDetails }
        repository.substitutionEvents = events.mapNotNull { it.substitutionDetails }

        // onEach marks the players in place and returns the same list, so the filtered lists below
        // hold the same marked objects.
        val home = repository.getHomePlayersRaw().onEach { mark(it, repository.getHomeTeamId(), true) }
        val away = repository.getAwayPlayersRaw().onEach { mark(it, repository.getAwayTeamId(), false) }
        // Starters and subs split on the position text alone, so each player lands in exactly one
        // of the two, and the list form keeps all of them.
        repository.homeFormationPlayers = home.filterNot(::isSubstitute)
        repository.homeSubs = home.filter(::isSubstitute)
        repository.homeListPlayers = home
        repository.awayFormationPlayers = away.filterNot(::isSubstitute)
        repository.awaySubs = away.filter(::isSubstitute)
        repository.awayListPlayers = away
        return repository.match
    }

    /**
     * Overwrites all five fields, so marking again with the same events gives the same result.
     * substituting is the first event in match order that brings this player on, null if they
     * never came on; its second element is empty when the replaced player or their formationName
     * is missing.
     */
    private fun mark(player: Player, teamId: String, playsHome: Boolean) {
        player.teamId = teamId
        player.playsHome = playsHome
        // booked is true if any booking is not a sending off (a null sentOff counts as one), and
        // sentOff is true if any is; a yellow plus a red sets both, and a lone red gives booked
        // false.
        val bookings = repository.bookingEvents.filter { it.player?.id == player.id }
        player.booked = bookings.any { it.sentOff != true }
        player.sentOff = bookings.any { it.sentOff == true }
        // The minute is the substitution's own, or the event's when the substitution has none.
        player.substituting = repository.matchEvents.firstNotNullOfOrNull { event ->
            event.substitutionDetails
                ?.takeIf { it.playerSubOn?.id == player.id }
                ?.let { Pair(it.minute ?: event.minute, it.playerSubOff?.formationName.orEmpty()) }
        }
    }

    /** The feed lists a team's substitutes, used or not, with the position "Substitute". */
    private fun isSubstitute(player: Player) = player.position == SUBSTITUTE

    /**
     * The nav is set first because getPlayers reads the selection from segmentedControlNav.
     */
    private fun select(side: SegmentedControlNav) {
        _segmentedControlNav.value = side
        _players.value = getPlayers()
    }

    fun getTeamName(isHome: Boolean): String =
        if (isHome) repository.getHomeTeamName() else repository.getAwayTeamName()

    fun getTeamId(isHome: Boolean): String =
        if (isHome) repository.getHomeTeamId() else repository.getAwayTeamId()

    fun getFormation(isHome: Boolean): String? =
        if (isHome) repository.getHomeFormation() else repository.getAwayFormation()

    /**
     * The side's starting eleven in the feed's order, which LineupsPitchPresenter turns into the
     * formation's slot order; with starters false, the whole squad of the side.
     */
    fun getPlayers(isHome: Boolean, starters: Boolean): List<Player> = when {
        // These return the lists as stored by fillLineups at call time; nothing is filtered here.
        isHome && starters -> repository.homeFormationPlayers
        isHome -> repository.homeListPlayers
        starters -> repository.awayFormationPlayers
        else -> repository.awayListPlayers
    }

    /** All players of the selected side. */
    fun getPlayers(): List<Player> = getPlayers(isHomeSelected, starters = false)

    /** The selected side's substitutes. */
    fun getSubs(): List<Player> = if (isHomeSelected) repository.homeSubs else repository.awaySubs

    /**
     * Republishes the players even when HOME is already selected.
     */
    fun onHomeClicked() = select(SegmentedControlNav.HOME)

    fun onAwayClicked() = select(SegmentedControlNav.AWAY)

    /**
     * Each call posts a new UIEvent, even when the value repeats.
     */
    fun onToggleChecked(isChecked: Boolean) {
        _toggleChecked.value = UIEvent(isChecked)
    }

    /**
     * Compared exactly, case included, against player.position.
     */
    private companion object {
        const val SUBSTITUTE = "Substitute"
    }
}
