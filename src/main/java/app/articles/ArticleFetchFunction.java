package app.articles;

import cb.e_2;

import f5.f_2;

// Fetches the article once the auth token is available
public final class ArticleFetchFunction implements e_2 {
    /**
     * The parameters includeDraftArticle and network are stored under the field names
     * includeDrafts and forceRefresh.
     */
    public ArticleFetchFunction(ArticleRepository repository, String clientId, String articleId,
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
        final ArticleRepository repository = this.repository;
        final String clientId = this.clientId;
        final String articleId = this.articleId;
        final String source = this.source;
        final boolean includeDraftArticle = this.includeDrafts;
        final boolean network = this.forceRefresh;
        String auth = (String) obj;
        // Null checks on the captured values and the token; source is passed on without a check
        // and may be null.
        f_2.h(repository, "this$0");
        f_2.h(clientId, "$clientId");
        f_2.h(articleId, "$articleId");
        f_2.h(auth, "authToken");
        // Returns whatever the service returns, unchanged, with the stored flags forwarded in the
        // same order.
        return repository.service.getArticle(clientId, articleId, auth, source, includeDraftArticle, network);
    }

    public final ArticleRepository repository;
    public final String clientId;
    public final String articleId;
    public final String source;
    public final boolean includeDrafts;
    public final boolean forceRefresh;
}
