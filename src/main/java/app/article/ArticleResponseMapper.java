/*
 * Converts repository responses into domain lists or follow-up Singles, with the kind fixed at
 * construction picking one mapping per instance. Kinds 0 and 1 map CMS article responses, 2 and 6
 * map campaigns, and 3 maps a poll list, all through the repository's paths mapper. Kinds 4, 5 and
 * any other value instead take an article list, start a font prefetch for it and fall back to that
 * same list if the prefetch fails.
 */
package app.article;

import com.cysanix.bridge.core.data.BridgeApiCampaign;
import com.cysanix.bridge.core.data.BridgeApiNetworkResponse;
import com.cysanix.bridge.core.domain.models.Article;
import com.cysanix.bridge.core.domain.models.BridgeCmsArticleResponse;
import com.cysanix.bridge.core.domain.models.BridgeCmsArticlesResponse;
import com.cysanix.bridge.core.domain.models.BridgePoll;
import com.cysanix.network2.core.models.NetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Maps network responses of the article repository; {@code kind} selects the mapping.
 */
public final class ArticleResponseMapper implements Function {
    /**
     * Kinds 4, 5 and the default pass FontDownloader kinds 0, 2 and 3, which all reach
     * FontDownloader's fallback branch, so they differ only in that number.
     */
    public final int kind;
    public final BridgeArticleRepository repository;

    public ArticleResponseMapper(BridgeArticleRepository bridgeArticleRepository, int kind) {
        this.kind = kind;
        this.repository = bridgeArticleRepository;
    }

    @Override
    public final Object apply(Object receiver) {
        switch (this.kind) {
            default: {
                BridgeArticleRepository repository = this.repository;
                // A prefetch error is not logged, because FontDownloader's fallback ignores the
                // throwable.
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(list, "articles");
                // The font stage is chained with onErrorReturn, and the FontDownloader built here holds the
                // same articles, so either branch of it can hand them back.
                return repository.prefetchFonts(list).onErrorReturn(new FontDownloader(list, 3));
            }
            case 6: {
                BridgeArticleRepository repository = this.repository;
                BridgeApiNetworkResponse bridgeApiNetworkResponse = (BridgeApiNetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(bridgeApiNetworkResponse, "it");
                BridgeMapper bridgeMapper = repository.paths;
                BridgeApiCampaign campaign = (BridgeApiCampaign) bridgeApiNetworkResponse.getData();
                // A response with no data sends null to mapCampaigns; otherwise the one campaign
                // is wrapped in a single-element list.
                return bridgeMapper.mapCampaigns(campaign == null ? null : CollectionsKt.listOf(campaign));
            }
            case 5: {
                BridgeArticleRepository repository = this.repository;
                List list2 = (List) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(list2, "articles");
                // Same path as the default branch, differing only in the FontDownloader kind.
                return repository.prefetchFonts(list2).onErrorReturn(new FontDownloader(list2, 2));
            }
            case 4: {
                BridgeArticleRepository repository = this.repository;
                List list3 = (List) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(list3, "articles");
                return repository.prefetchFonts(list3).onErrorReturn(new FontDownloader(list3, 0));
            }
            case 3: {
                BridgeArticleRepository repository = this.repository;
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(response, "it");
                BridgeMapper bridgeMapper = repository.paths;
                // The data is cast to a list of polls, and a missing list fails the parameter
                // check below before any mapping.
                Iterable polls = (List) response.getData();
                Objects.requireNonNull(bridgeMapper);
                Intrinsics.checkNotNullParameter(polls, "polls");
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(polls, 10));
                for (BridgePoll poll : (Iterable<BridgePoll>) polls) {
                    // Each poll is mapped through BridgeMapper.INSTANCE with its own id, keeping
                    // input order, so n polls give n results.
                    list.add(BridgeMapper.INSTANCE.mapPoll(poll.getId(), poll));
                }
                return list;
            }
            case 2: {
                BridgeArticleRepository repository = this.repository;
                BridgeApiNetworkResponse response = (BridgeApiNetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(response, "it");
                // Unlike kind 6, the data here is already a list of campaigns and is passed as is,
                // null included.
                return repository.paths.mapCampaigns((List) response.getData());
            }
            case 1: {
                BridgeArticleRepository repository = this.repository;
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(response, "it");
                // The whole CMS articles response is handed to mapArticles and its result returned
                // unchanged.
                return repository.paths.mapArticles((BridgeCmsArticlesResponse) response.getData());
            }
            case 0: {
                BridgeArticleRepository repository = this.repository;
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(response, "it");
                BridgeMapper bridgeMapper = repository.paths;
                BridgeCmsArticleResponse bridgeCmsArticleResponse = (BridgeCmsArticleResponse) response.getData();
                Objects.requireNonNull(bridgeMapper);
                // A response without data fails here rather than inside mapArticle.
                Intrinsics.checkNotNullParameter(bridgeCmsArticleResponse, "response");
                Article article = bridgeMapper.mapArticle(bridgeCmsArticleResponse.getArticle());
                // mapArticle may give null, which becomes an empty list, so callers get a list of
                // zero or one articles.
                return article != null ? CollectionsKt.listOf(article) : EmptyList.INSTANCE;
            }
        }
    }
}
