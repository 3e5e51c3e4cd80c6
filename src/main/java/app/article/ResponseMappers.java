/*
 * Collects small stateless RxJava mapping steps behind one Function type, with each shared static
 * instance fixed to one kind that picks its case in apply. The cases turn zip arrays into lists,
 * unwrap poll and commentary data, parse a date string, convert or sort article lists and take
 * each article's first block. The remaining cases are error fallbacks that replace a throwable
 * with an empty list, with or without logging it.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.Article;
import com.cysanix.bridge.core.domain.models.BridgePoll;
import com.cysanix.bridge.core.domain.models.ContentBlock;
import com.cysanix.network2.core.models.NetworkResponse;
import com.cysanix.opta.football.core.models.CommentaryResponse;

import java.util.ArrayList;
import java.util.List;

import auth.ThemeAttributes;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import home.feed.ArticleMapper;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import logging.ErrorLogger;

/**
 * Shared stateless mappers; each instance handles the case given by its {@code kind}.
 */
public final class ResponseMappers implements Function {
    public static final ResponseMappers articleItems;
    public static final ResponseMappers articleResults;
    public static final ResponseMappers commentaryEntries;
    public static final ResponseMappers firstBlocks;
    public static final ResponseMappers ignoreError;
    public static final ResponseMappers ignoreErrorEmpty;
    public static final ResponseMappers logError;
    public static final ResponseMappers logErrorEmpty;
    public static final ResponseMappers mapList;
    public static final ResponseMappers objectsToList;
    public static final ResponseMappers pollData;
    public static final ResponseMappers stringToDate;
    /**
     * The static block assigns kind 0 to pollData up to kind 11 to articleItems; kinds 10 and 11
     * run the same code.
     */
    public final int kind;

    static {
        ResponseMappers responseMappers = new ResponseMappers(0);
        pollData = responseMappers;
        responseMappers = new ResponseMappers(1);
        objectsToList = responseMappers;
        responseMappers = new ResponseMappers(2);
        ignoreError = responseMappers;
        responseMappers = new ResponseMappers(3);
        logError = responseMappers;
        responseMappers = new ResponseMappers(4);
        mapList = responseMappers;
        responseMappers = new ResponseMappers(5);
        ignoreErrorEmpty = responseMappers;
        responseMappers = new ResponseMappers(6);
        logErrorEmpty = responseMappers;
        responseMappers = new ResponseMappers(7);
        stringToDate = responseMappers;
        responseMappers = new ResponseMappers(8);
        firstBlocks = responseMappers;
        responseMappers = new ResponseMappers(9);
        commentaryEntries = responseMappers;
        responseMappers = new ResponseMappers(10);
        articleResults = responseMappers;
        responseMappers = new ResponseMappers(11);
        articleItems = responseMappers;
    }

    public ResponseMappers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object receiver) {
        switch (this.kind) {
            default: {
                Iterable iterable = (List) receiver;
                Intrinsics.checkNotNullParameter(iterable, "it");
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Article article : (Iterable<Article>) iterable) {
                    // toContentItem is called with true for every article, and the output keeps
                    // the input's order and size.
                    list.add(ArticleMapper.INSTANCE.toContentItem(article, true));
                }
                return list;
            }
            // Same mapping as the default branch, so articleResults and articleItems behave alike.
            case 10: {
                Iterable iterable = (List) receiver;
                Intrinsics.checkNotNullParameter(iterable, "it");
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Article article : (Iterable<Article>) iterable) {
                    list.add(ArticleMapper.INSTANCE.toContentItem(article, true));
                }
                return list;
            }
            case 9: {
                CommentaryResponse response = (CommentaryResponse) receiver;
                Intrinsics.checkNotNullParameter(response, "it");
                // Assumes the response carries data; only the response itself is null-checked.
                return response.getData().getCommentaryEntries();
            }
            case 8: {
                Iterable iterable = (List) receiver;
                Intrinsics.checkNotNullParameter(iterable, "polls");
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Article article : (Iterable<Article>) iterable) {
                    // Kotlin's first throws on an empty block list, so every article must have at
                    // least one block; the result holds one block per article.
                    list.add((ContentBlock) CollectionsKt.first(article.getBlocks()));
                }
                return list;
            }
            case 7: {
                String string = (String) receiver;
                Intrinsics.checkNotNullParameter(string, "it");
                // The string is parsed by ThemeAttributes.parseDate and the result is returned
                // unchanged.
                return ThemeAttributes.parseDate(string);
            }
            case 6: {
                Throwable throwable = (Throwable) receiver;
                Intrinsics.checkNotNullParameter(throwable, "it");
                // Logs and then swallows the error, so the stream continues with an empty list;
                // kind 3 does the same.
                ErrorLogger.error(throwable);
                return EmptyList.INSTANCE;
            }
            case 5:
                // Drops the error without logging and gives an empty list, like kind 2.
                Intrinsics.checkNotNullParameter((Throwable) receiver, "it");
                return EmptyList.INSTANCE;
            case 4: {
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(list, "it");
                // Returns a new list ordered by PublishDateDescComparator and leaves the input as
                // it was.
                return CollectionsKt.sortedWith(list, new PublishDateDescComparator<>());
            }
            case 3: {
                Throwable throwable = (Throwable) receiver;
                Intrinsics.checkNotNullParameter(throwable, "it");
                ErrorLogger.error(throwable);
                return EmptyList.INSTANCE;
            }
            case 2:
                Intrinsics.checkNotNullParameter((Throwable) receiver, "it");
                return EmptyList.INSTANCE;
            case 1: {
                Object[] objectArray = (Object[]) receiver;
                Intrinsics.checkNotNullParameter(objectArray, "it");
                // Used as the zip combiner elsewhere in this package; for two sources the array
                // [x, y] becomes the list [x, y].
                return ArraysKt.toList(objectArray);
            }
            case 0: {
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(response, "it");
                // The data is only cast, so a response without data gives null.
                return (BridgePoll) response.getData();
            }
        }
    }
}
