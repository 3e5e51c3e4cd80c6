/*
 * Chooses between a signed and an anonymous article query for the player screen.
 */
package player.profile

import app.article.ArticleFeedApi
import app.articles.BridgeUi
import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Single

/**
 * The player screen's bio query in the form it calls it: the articles of client [bridgeId] linked
 * to [queryId] ("OPTA_FOOTBALL_PLAYER:<id>"); with [privateContent] the signed-in user's token goes
 * along, so members' articles are included.
 */
fun ArticleFeedApi.queryArticles(bridgeId: String, queryId: String, privateContent: Boolean): Single<List<Article>> =
    if (privateContent) {
        // An empty token is passed on as null rather than as an empty string.
        BridgeUi.getAuthToken().flatMap { token ->
            queryArticles(clientId = bridgeId, authToken = token.takeIf { it.isNotEmpty() }, linkedIds = queryId)
        }
    } else {
        // Uses queryArticles' own default for the token.
        queryArticles(clientId = bridgeId, linkedIds = queryId)
    }
