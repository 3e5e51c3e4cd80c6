/*
 * Handles a click on one poll answer by sending a vote. With a non-null answerId it takes the auth
 * token from BridgeUi and flat-maps it through a kind-1 PollRequestMapper, which calls
 * sendPollVote. The chain subscribes on the view model's io scheduler and observes on its ui
 * scheduler. Errors go to VoteFailureHandler and results to VoteSuccessHandler along with the two
 * flags and the answer ID. The subscription is added to the view model's disposables.
 */
package poll;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import app.articles.BridgeUi;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.jvm.internal.Intrinsics;

public final class PollAnswerClickListener implements View.OnClickListener {
    public final String answerId;
    public final BridgePollFragment fragment;
    public final String pollId;
    public final boolean onlyShowResults;
    public final boolean showCommunity;

    public PollAnswerClickListener(String str, BridgePollFragment bridgePollFragment, String str2, boolean z, boolean z2) {
        this.answerId = str;
        this.fragment = bridgePollFragment;
        this.pollId = str2;
        this.onlyShowResults = z;
        this.showCommunity = z2;
    }

    @Override
    public final void onClick(View view) {
        boolean z = this.onlyShowResults;
        boolean z2 = this.showCommunity;
        String str = this.answerId;
        BridgePollFragment bridgePollFragment = this.fragment;
        String str2 = this.pollId;
        BridgePollFragment.Companion companion = BridgePollFragment.Companion;
        Intrinsics.checkNotNullParameter(bridgePollFragment, "this$0");
        Intrinsics.checkNotNullParameter(str2, "$pollId");
        // A null answerId makes the click do nothing, and no request is sent.
        if (str != null) {
            PollViewModel viewModel = bridgePollFragment.getViewModel();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(str2, "pollId");
            Intrinsics.checkNotNullParameter(str, "answerId");
            Disposable disposable = SubscribersKt.subscribeBy(BridgeUi.INSTANCE.getAuthToken().flatMap(new PollRequestMapper(viewModel, str2, str, 1)).subscribeOn(viewModel.ioScheduler).observeOn(viewModel.uiScheduler), new VoteFailureHandler(viewModel), new VoteSuccessHandler(viewModel, z2, z, str));
            CompositeDisposable disposables = viewModel.getDisposables();
            Intrinsics.checkParameterIsNotNull(disposable, "$this$addTo");
            Intrinsics.checkParameterIsNotNull(disposables, "compositeDisposable");
            // Adding the subscription to the view model's composite means disposing that composite
            // also disposes the vote request.
            disposables.add(disposable);
        }
    }
}
