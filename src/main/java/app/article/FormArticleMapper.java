/*
 * Maps a loaded form or poll response into a one-element list for the article stream. Kind 0 turns
 * a form into an Article holding one FormBlock built from the form's id, hero media, texts,
 * publish window and theme, plus linked ids taken from its sources. Any other kind maps the poll
 * data with the captured id through the repository's paths mapper.
 */
package app.article;

import com.cysanix.bridge.core.domain.models.Article;
import com.cysanix.bridge.core.domain.models.SyneLio;
import com.cysanix.bridge.core.domain.models.SyneLioTheme;
import com.cysanix.bridge.core.domain.models.BridgeHeroMedia;
import com.cysanix.bridge.core.domain.models.BridgePoll;
import com.cysanix.bridge.core.domain.models.BridgeSource;
import com.cysanix.bridge.core.domain.models.ContentBlock;
import com.cysanix.bridge.core.domain.models.LinkedId;
import com.cysanix.network2.core.models.NetworkResponse;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;
import dates.DateUtils;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Wraps a loaded form (kind 0) or poll (other kinds) into a single-element list.
 */
public final class FormArticleMapper implements Function {
    public final int kind;
    public final BridgeArticleRepository repository;
    /**
     * Holds the form id for kind 0 and the poll id for every other kind; both are checked non-null
     * on each call.
     */
    public final String identifier;

    public FormArticleMapper(BridgeArticleRepository bridgeArticleRepository, String identifier, int kind) {
        this.kind = kind;
        this.repository = bridgeArticleRepository;
        this.identifier = identifier;
    }

    @Override
    public final Object apply(Object receiver) {
        switch (this.kind) {
            default: {
                BridgeArticleRepository repository = this.repository;
                String pollId = this.identifier;
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(pollId, "$pollId");
                Intrinsics.checkNotNullParameter(response, "it");
                // The poll data is not null-checked here and goes to mapPoll as is.
                return CollectionsKt.listOf(repository.paths.mapPoll(pollId, (BridgePoll) response.getData()));
            }
            case 0: {
                BridgeArticleRepository repository = this.repository;
                String formId = this.identifier;
                NetworkResponse response = (NetworkResponse) receiver;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(formId, "$formId");
                Intrinsics.checkNotNullParameter(response, "it");
                BridgeMapper bridgeMapper = repository.paths;
                SyneLio syneLio = (SyneLio) response.getData();
                Objects.requireNonNull(bridgeMapper);
                // A form response without data fails here, before any field is read.
                Intrinsics.checkNotNullParameter(syneLio, "form");
                String id = syneLio.getId();
                BridgeHeroMedia heroMedia = syneLio.getHeroMedia();
                ArrayList arrayList = null;
                // The hero block is built only when the form has hero media; otherwise the
                // FormBlock gets null.
                ContentBlock.HeroBlock heroBlock = heroMedia == null ? null : BridgeMapper.INSTANCE.mapHeroBlock(heroMedia, null, null);
                String title = syneLio.getTitle();
                String description = syneLio.getDescription();
                String publishFrom = syneLio.getPublishFrom();
                // Each optional date string is parsed with DateUtils only when present, and a
                // missing one stays null.
                LocalDateTime publishFromTime = publishFrom == null ? null : DateUtils.parse(publishFrom);
                String publishTo = syneLio.getPublishTo();
                LocalDateTime publishToTime = publishTo == null ? null : DateUtils.parse(publishTo);
                SyneLioTheme theme = syneLio.getTheme();
                // The FormBlock receives both the form's own id and the captured formId.
                List blocks = CollectionsKt.listOf(new ContentBlock.FormBlock(id, formId, heroBlock, description, title, publishFromTime, publishToTime, theme));
                String articlePublishFrom = syneLio.getPublishFrom();
                // publishFrom is read and parsed a second time to give the article its publish
                // date, so that date matches the block's start.
                LocalDateTime publishDate = articlePublishFrom == null ? null : DateUtils.parse(articlePublishFrom);
                Iterable linkedIds = syneLio.getLinkedIds();
                // With no source list the article gets an empty list rather than null.
                if (linkedIds != null) {
                    arrayList = new ArrayList<>();
                    // Only sources with a system id become linked ids.
                    for (BridgeSource source : (Iterable<BridgeSource>) linkedIds) {
                        LinkedId linkedId;
                        if (source.getSourceSystemId() != null) {
                            String sourceSystem = source.getSourceSystem();
                            String sourceSystemId = source.getSourceSystemId();
                            // Already known to be non-null from the test above, while sourceSystem
                            // itself is passed on unchecked. For example, sources (A, 1) and (B,
                            // no id) give just LinkedId(A, 1).
                            Intrinsics.checkNotNull(sourceSystemId);
                            linkedId = new LinkedId(sourceSystem, sourceSystemId);
                        } else {
                            linkedId = null;
                        }
                        if (linkedId != null) {
                            arrayList.add(linkedId);
                        }
                    }
                }
                List linkedIdList = arrayList != null ? arrayList : EmptyList.INSTANCE;
                // The null and false arguments are Article's own defaults.
                return CollectionsKt.listOf(new Article(null, blocks, publishDate, null, null, linkedIdList, false, null));
            }
        }
    }
}
