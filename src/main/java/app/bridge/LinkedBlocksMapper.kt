/*
 * Turns an auth token into a request for poll articles, so it can follow the token fetch in a
 * flatMap. Each apply calls getPollArticles again.
 */
package app.bridge

import bridge.BridgeMediator
import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The polls of the mediator's client linked to [linkedIds] (e.g. {"OPTA_FOOTBALL_MATCH": ["2367001"]}), one article
 * each, fetched with the auth token it is given (PollsViewModel applies it to BridgeMediator.fetchPolls).
 */
class LinkedBlocksMapper(
    private val mediator: BridgeMediator,
    private val linkedIds: Map<String, List<String>>?
) : Function<String, Single<List<Article>>> {
    /**
     * Two arguments always go as null, and linkedIds may be null too.
     */
    override fun apply(token: String): Single<List<Article>> =
        mediator.api.getPollArticles(mediator.key, token, null, linkedIds, null)
}
