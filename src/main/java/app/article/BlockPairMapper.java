/*
 * Pairs the captured content block with the list a loader produced for it, so downstream steps get
 * both together. Kinds 0, 2 and any other value pair the list unchanged, kind 1 sorts it first and
 * kind 3 flattens an array of lists.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.ContentBlock;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * Pairs a content block with the list loaded for it; {@code kind} selects how the list is built.
 */
public final class BlockPairMapper implements Function {
    /**
     * Captured once, so every apply call pairs its result with this same block.
     */
    public final int kind;
    public final ContentBlock block;

    public BlockPairMapper(ContentBlock contentBlock, int kind) {
        this.kind = kind;
        this.block = contentBlock;
    }

    @Override
    public final Object apply(Object receiver) {
        switch (this.kind) {
            case 0: {
                ContentBlock block = this.block;
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(list, "it");
                // The list is the same instance that was received, not a copy.
                return new Pair<>(block, list);
            }
            case 1: {
                ContentBlock block = this.block;
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(list, "it");
                // sortedWith returns a new sorted list and leaves the input as it was; the order
                // comes from PublishDateDescCopyComparator.
                List sorted = CollectionsKt.sortedWith(list, new PublishDateDescCopyComparator<>());
                return new Pair<>(block, sorted);
            }
            case 2: {
                ContentBlock block = this.block;
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(list, "it");
                return new Pair<>(block, list);
            }
            case 3: {
                ContentBlock block = this.block;
                // Here the input is a zip's Object[] whose entries are lists, for example [[a, b],
                // [c]], which becomes [a, b, c].
                Object[] objectArray = (Object[]) receiver;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(objectArray, "it");
                // Joins the zipped results into a single list.
                List list = CollectionsKt.flatten((List) ArraysKt.toList(objectArray));
                return new Pair<>(block, list);
            }
            default: {
                ContentBlock block = this.block;
                List list = (List) receiver;
                Intrinsics.checkNotNullParameter(block, "$block");
                Intrinsics.checkNotNullParameter(list, "it");
                return new Pair<>(block, list);
            }
        }
    }
}
