/*
 * Picks one of three requests by kind. Kind 0 checks the timer tick for null and otherwise ignores
 * it, then calls repository.getPoll with the formatted token and poll ID. Kind 1 takes the
 * incoming auth token and calls repository.sendPollVote with the poll and answer IDs. Any other
 * kind, and the BridgeMediator constructor sets 2, calls queryArticlesByLinkedIds with the
 * incoming token. The fields id, argument and value mean different things for each kind.
 */
package poll;

import java.util.List;

import auth.ThemeAttributes;
import bridge.BridgeMediator;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class PollRequestMapper implements Function {
    public final int kind;
    public final Object id;
    public final String argument;
    public final Object value;

    /**
     * For kind 0, str is the auth token and str2 the poll ID; for kind 1, str is the poll ID and
     * str2 the answer ID.
     */
    public PollRequestMapper(PollViewModel pollViewModel, String str, String str2, int i) {
        this.kind = i;
        this.id = pollViewModel;
        this.argument = str;
        this.value = str2;
    }

    public PollRequestMapper(BridgeMediator mediator, List list, String str) {
        this.kind = 2;
        this.id = mediator;
        this.value = list;
        this.argument = str;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                PollViewModel pollViewModel = (PollViewModel) this.id;
                String authToken = this.argument;
                String pollId = (String) this.value;
                Long tick = (Long) obj;
                Intrinsics.checkNotNullParameter(pollViewModel, "this$0");
                Intrinsics.checkNotNullParameter(authToken, "$authToken");
                Intrinsics.checkNotNullParameter(pollId, "$pollId");
                Intrinsics.checkNotNullParameter(tick, "it");
                return pollViewModel.repository.getPoll(ThemeAttributes.formatToken(authToken), pollId);
            case 1:
                PollViewModel pollViewModel2 = (PollViewModel) this.id;
                String pollId2 = this.argument;
                String answerId = (String) this.value;
                String authToken2 = (String) obj;
                Intrinsics.checkNotNullParameter(pollViewModel2, "this$0");
                Intrinsics.checkNotNullParameter(pollId2, "$pollId");
                Intrinsics.checkNotNullParameter(answerId, "$answerId");
                Intrinsics.checkNotNullParameter(authToken2, "authToken");
                return pollViewModel2.repository.sendPollVote(ThemeAttributes.formatToken(authToken2), pollId2, answerId);
            default:
                BridgeMediator bridgeMediator = (BridgeMediator) this.id;
                List list = (List) this.value;
                String str6 = this.argument;
                String token = (String) obj;
                Intrinsics.checkNotNullParameter(bridgeMediator, "this$0");
                Intrinsics.checkNotNullParameter(token, "token");
                // Linked IDs are joined with commas, so ["a","b"] becomes "a,b"; a null list sends
                // null.
                return bridgeMediator.api.queryArticlesByLinkedIds(bridgeMediator.key, list == null ? null : String.join(",", list), null, null, str6, token, null);
        }
    }
}
