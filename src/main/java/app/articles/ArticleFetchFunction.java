/*
 * Maps an auth token from the stream to the service's section-articles result for the client,
 * article, source and flags captured at construction. One instance can be applied to many tokens,
 * and each call issues the same request with only the token changed.
 */
package app.articles;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import com.cysanix.bridge.ui.components.BridgeFragment;

// Fetches the article once the auth token is available
public final class ArticleFetchFunction implements Function {
    public ArticleFetchFunction(BridgeFragment repository, String clientId, String articleId,
                                String source, boolean includeDraftArticle, boolean network) {
        this.repository = repository;
        this.clientId = clientId;
        this.articleId = articleId;
        this.source = source;
        this.includeDrafts = includeDraftArticle;
        this.forceRefresh = network;
    }

    @Override
    public final Object apply(Object obj) {
        final BridgeFragment repository = this.repository;
        final String clientId = this.clientId;
        final String articleId = this.articleId;
        final String source = this.source;
        final boolean includeDraftArticle = this.includeDrafts;
        final boolean network = this.forceRefresh;
        String auth = (String) obj;
        // These checks throw if the repository, client id, article id or token is null. Source is
        // not checked and is passed on as is.
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(clientId, "$clientId");
        Intrinsics.checkNotNullParameter(articleId, "$articleId");
        Intrinsics.checkNotNullParameter(auth, "authToken");
        // Arguments go in the order client id, article id, token, source, includeDrafts,
        // forceRefresh. The two booleans could be swapped without a compile error.
        return repository.getService().getSectionArticles(clientId, articleId, auth, source, includeDraftArticle, network);
    }

    public final BridgeFragment repository;
    public final String clientId;
    public final String articleId;
    public final String source;
    public final boolean includeDrafts;
    public final boolean forceRefresh;
}
