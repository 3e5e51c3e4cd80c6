/*
 * Maps an emitted article list to a Single, either passing the list through or resolving each
 * article's special blocks and zipping the results back into one list in article order; the bypass
 * flag fixed at construction makes that choice.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.Article;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleZipIterable;

/**
 * Returns the articles unchanged when {@code bypass} is set, else resolves their special blocks.
 */
public final class ArticleListToSingleFlagged implements Function {
    /**
     * When true, apply never calls the repository and emits the input list itself, even when it is
     * non-empty.
     */
    public final boolean bypass;
    public final BridgeArticleRepository repository;
    public final String clientId;
    public final String fromDate;
    public final String toDate;

    public ArticleListToSingleFlagged(boolean bypass, BridgeArticleRepository bridgeArticleRepository, String clientId, String fromDate, String toDate) {
        this.bypass = bypass;
        this.repository = bridgeArticleRepository;
        this.clientId = clientId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public final Object apply(Object receiver) {
        boolean bypass = this.bypass;
        BridgeArticleRepository repository = this.repository;
        String clientId = this.clientId;
        String fromDate = this.fromDate;
        String toDate = this.toDate;
        Iterable iterable = (List) receiver;
        // Only the repository, client id and list are checked, and a null list fails here before
        // the flag is looked at.
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(clientId, "$clientId");
        Intrinsics.checkNotNullParameter(iterable, "articles");
        Single single;
        if (bypass) {
            single = new SingleJust<>(iterable);
        } else {
            ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Article article : (Iterable<Article>) iterable) {
                // Unlike ArticleListToSingle, fromDate goes to the repository unchanged, with no
                // bearer-token conversion or null test.
                resolved.add(repository.resolveSpecialBlocks(article, clientId, fromDate, toDate));
            }
            // Turns the zip's Object[] of per-article results into a List, keeping article order.
            ResponseMappers mapper = ResponseMappers.objectsToList;
            // With no articles, no sources are zipped and the empty list is emitted
            // directly.
            single = resolved.isEmpty() ? new SingleJust<>(new ArrayList<>()) : new SingleZipIterable<>(resolved, mapper);
        }
        return single;
    }
}
