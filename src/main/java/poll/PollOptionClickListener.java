/*
 * Handles a click with an action chosen by kind. Kinds 0 and 1, and any kind other than 2 or 3,
 * dismiss the fragment's bottom sheet. Kind 2 sets the view model state to
 * OPEN_HIDE_RESULTS_HAS_VOTED. Kind 3 sets OPEN_SHOW_RESULTS_HAS_VOTED and then calls loadPoll
 * with the fragment's poll ID and true. Both state changes go through withPollState, which keeps
 * the poll, selected option, scroll flag and vote error.
 */
package poll;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PollOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final BridgePollFragment fragment;

    public PollOptionClickListener(BridgePollFragment bridgePollFragment, int i) {
        this.kind = i;
        this.fragment = bridgePollFragment;
    }

    /** The state with only its poll state changed (the data class copy, which Java cannot call with defaults). */
    private static BridgePollFragmentViewState withPollState(BridgePollFragmentViewState s, PollUtils.PollState pollState) {
        return new BridgePollFragmentViewState(s.getPoll(), pollState, s.getSelectedOption(), s.getScrollToTop(), s.getVoteError());
    }

    @Override
    public final void onClick(View view) {
        // kind is fixed at construction, so one instance always performs the same action.
        switch (this.kind) {
            case 0:
                BottomSheetDialogFragment dialog2 = this.fragment;
                BridgePollFragment.Companion companion = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(dialog2, "this$0");
                dialog2.dismiss();
                return;
            case 1:
                BottomSheetDialogFragment dialog3 = this.fragment;
                BridgePollFragment.Companion companion2 = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(dialog3, "this$0");
                dialog3.dismiss();
                return;
            case 2:
                BridgePollFragment fragment2 = this.fragment;
                BridgePollFragment.Companion companion3 = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                PollViewModel viewModel = fragment2.getViewModel();
                // getState() is read right before setValue, so the new state keeps the other
                // fields as they are at click time.
                viewModel.state.setValue(withPollState(viewModel.getState(), PollUtils.PollState.OPEN_HIDE_RESULTS_HAS_VOTED));
                return;
            case 3:
                BridgePollFragment fragment3 = this.fragment;
                BridgePollFragment.Companion companion4 = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                PollViewModel viewModel2 = fragment3.getViewModel();
                viewModel2.state.setValue(withPollState(viewModel2.getState(), PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED));
                // The results state is published before loadPoll is called.
                fragment3.getViewModel().loadPoll(fragment3.getPollId(), true);
                return;
            default:
                BottomSheetDialogFragment dialog4 = this.fragment;
                BridgePollFragment.Companion companion5 = BridgePollFragment.Companion;
                Intrinsics.checkNotNullParameter(dialog4, "this$0");
                dialog4.dismiss();
                return;
        }
    }
}
