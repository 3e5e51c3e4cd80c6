package poll;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import runtime.Intrinsics;

/**
 * One listener class for several poll views; kind picks the action.
 */
public final class PollOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final BridgePollFragment fragment;

    public PollOptionClickListener(BridgePollFragment bridgePollFragment, int i) {
        this.kind = i;
        this.fragment = bridgePollFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1, and any unknown kind, only dismiss the sheet.
        switch (this.kind) {
            case 0:
                BottomSheetDialogFragment dialog2 = this.fragment;
                BridgePollFragment.Companion companion = BridgePollFragment.Companion2;
                Intrinsics.checkNotNullParameter(dialog2, "this$0");
                dialog2.dismiss();
                return;
            case 1:
                BottomSheetDialogFragment dialog3 = this.fragment;
                BridgePollFragment.Companion companion2 = BridgePollFragment.Companion2;
                Intrinsics.checkNotNullParameter(dialog3, "this$0");
                dialog3.dismiss();
                return;
            case 2:
                BridgePollFragment fragment2 = this.fragment;
                BridgePollFragment.Companion companion3 = BridgePollFragment.Companion2;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                PollViewModel viewModel = fragment2.getViewModel();
                // Only the poll state changes in the copied view state: results are hidden, and
                // the poll stays marked as voted.
                viewModel.stateLiveData.j(PollViewState.copy$default(viewModel.getState(), null, PollUtils.PollState.OPEN_HIDE_RESULTS_HAS_VOTED, null, null, null, 29));
                return;
            case 3:
                BridgePollFragment fragment3 = this.fragment;
                BridgePollFragment.Companion companion4 = BridgePollFragment.Companion2;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                PollViewModel viewModel2 = fragment3.getViewModel();
                // Kind 3 switches to showing results first and then reloads the poll.
                viewModel2.stateLiveData.j(PollViewState.copy$default(viewModel2.getState(), null, PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED, null, null, null, 29));
                fragment3.getViewModel().loadPoll(fragment3.getPollId(), true);
                return;
            default:
                BottomSheetDialogFragment dialog4 = this.fragment;
                BridgePollFragment.Companion companion5 = BridgePollFragment.Companion2;
                Intrinsics.checkNotNullParameter(dialog4, "this$0");
                dialog4.dismiss();
                return;
        }
    }
}
