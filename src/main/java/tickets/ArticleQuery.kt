package tickets

import app.article.ArticleFeedApi
import com.cysanix.bridge.core.domain.models.Article
import io.reactivex.Single

/** The landing's query in its own terms: up to [size] articles of the Bridge section (category) [articleUuid]. */
fun ArticleFeedApi.queryArticles(clientId: String, size: Int, articleUuid: String): Single<List<Article>> =
    queryArticles(clientId, categoryIds = articleUuid, limit = size)
