package com.cysanix.fs.motm.data.motm

import app.auth5.AuthRepository
import com.cysanix.fs.motm.data.motm.network.MotmService
import com.cysanix.fs.motm.domain.MotmPoll
import dates.toDate
import app.di.AppContainer
import io.reactivex.Scheduler
import io.reactivex.Single
import app.zenralor.IdNamePair
import app.zenralor.MotmPlayer
import app.zenralor.NonBlankText
import app.zenralor.vote.MotmAnswerFetcher

class MotmRepository constructor(
    val motmService: MotmService,
    @SuppressWarnings("UnusedPrivateMember") private val authRepository: AuthRepository,
    val subscribeScheduler: Scheduler?,
    val observeScheduler: Scheduler?
) {

    /**
     * The user's token for the vote and answer calls.
     */
    fun fetchAuth(): Single<String> = authRepository.fetchAuth()

    /**
     * Fetches a motm poll from network
     */
    fun fetchMotmPoll(sourceId: String): Single<MotmPoll> {
        // Only the first poll in the response is used; an empty list makes index 0 throw, and the
        // Single then fails with that error.
        return motmService.getMotmPolls(AppContainer.clientId, sourceId)
            .map {
                // Any further polls returned for this source are ignored.
                val poll = it.data[0]
                // A null vote count becomes 0, and a missing home or away side leaves that team
                // null rather than failing the mapping.
                MotmPoll(
                    id = poll.id,
                    type = poll.type,
                    closeDate = poll.validTo.toDate(),
                    openDate = poll.validFrom.toDate(),
                    isActive = poll.active,
                    options = poll.options.map { model ->
                        MotmPlayer(
                            model.id,
                            model.firstName,
                            model.lastName,
                            model.votes,
                            // a missing shirt number becomes an empty string
                            model.shirtNumber?.toString() ?: "",
                            model.teamId,
                            model.position,
                            model.uiIndex
                        )
                    },
                    voteCount = poll.votes ?: 0,
                    homeTeam = poll.homeSide?.let {
                        // The inner it is the side, shadowing the response it from the outer map.
                        IdNamePair(it.id, it.name)
                    },
                    awayTeam = poll.awaySide?.let {
                        IdNamePair(it.id, it.name)
                    }
                )
            }
    }

    /**
     * The signed-in user's answer to the poll of [sourceId] (the option id as text; no text when
     * the user has not voted), fetched with the user's token.
     */
    fun fetchUserAnswer(sourceId: String): Single<NonBlankText> = fetchAuth().flatMap(MotmAnswerFetcher(this, sourceId))
}
