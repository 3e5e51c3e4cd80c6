/*
 * Turns an emitted list of articles into a Single that emits those articles once each one's
 * special blocks have been resolved by the repository. A non-empty list yields one
 * resolveSpecialBlocks source per article. Each call gets the captured client id, the fromDate
 * field turned into a bearer token and the toDate field. The sources are zipped so their results
 * arrive as one list in article order, while an empty list is passed straight through. The
 * captured values are set once and shared by every apply call.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.Article;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import auth.BearerTokenKt;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleZipIterable;

/**
 * Resolves the special blocks of every article and zips the results back into one single.
 */
public final class ArticleListToSingle implements Function {
    public final int kind;
    public final BridgeArticleRepository repository;
    public final String clientId;
    public final String fromDate;
    public final String toDate;

    public ArticleListToSingle(BridgeArticleRepository bridgeArticleRepository, String clientId, String fromDate, String toDate, int kind) {
        this.kind = kind;
        this.repository = bridgeArticleRepository;
        this.clientId = clientId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public final Object apply(Object receiver) {
        switch (this.kind) {
            default: {
                BridgeArticleRepository repository = this.repository;
                String clientId = this.clientId;
                String fromDate = this.fromDate;
                String toDate = this.toDate;
                List list = (List) receiver;
                // Only the repository, client id and list are checked; fromDate and toDate may be
                // null and are passed on.
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(clientId, "$clientId");
                Intrinsics.checkNotNullParameter(list, "articles");
                Single singleJust;
                // A zip over no sources has nothing to combine, so the same list instance is
                // emitted as is.
                if (list.isEmpty()) {
                    singleJust = new SingleJust<>(list);
                } else {
                    // Sized to the article count, so three articles give a list of three pending
                    // sources, one per article.
                    ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // The field named fromDate holds the auth token (made a bearer token, null
                        // stays null) and toDate the fromDate the caller gave.
                        resolved.add(repository.resolveSpecialBlocks((Article) iterator.next(), clientId, fromDate == null ? null : BearerTokenKt.toBearerToken(fromDate), toDate));
                    }
                    // Both kinds zip with ResponseMappers.objectsToList; the two branches are
                    // identical.
                    ResponseMappers mapper = ResponseMappers.objectsToList;
                    // The zip waits for every source, and objectsToList turns its Object[] of
                    // results, in source order, into a List. An error from any one article's
                    // source fails the whole Single.
                    singleJust = new SingleZipIterable<>(resolved, mapper);
                }
                return singleJust;
            }
            case 0: {
                BridgeArticleRepository repository = this.repository;
                String clientId = this.clientId;
                String fromDate = this.fromDate;
                String toDate = this.toDate;
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(clientId, "$clientId");
                Intrinsics.checkNotNullParameter(list, "articles");
                Single singleJust;
                if (list.isEmpty()) {
                    singleJust = new SingleJust<>(list);
                } else {
                    ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        resolved.add(repository.resolveSpecialBlocks((Article) iterator.next(), clientId, fromDate == null ? null : BearerTokenKt.toBearerToken(fromDate), toDate));
                    }
                    ResponseMappers mapper = ResponseMappers.objectsToList;
                    singleJust = new SingleZipIterable<>(resolved, mapper);
                }
                return singleJust;
            }
        }
    }
}
