package app.ui.support;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.BridgePollBottomSheetFragmentBinding;
import com.google.android.material.button.MaterialButton;
import poll.BridgePollFragment;
import kotlin.jvm.internal.Intrinsics;

// Several small runnables share this class; `kind` selects which one runs.
public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * No constructor sets kind 0; that branch needs target to be a ChangeTracker.
     */
    public UiActionRunnable(MaterialButton materialButton) {
        this.kind = 2;
        this.target = materialButton;
    }

    public UiActionRunnable(BridgePollFragment pollFragment) {
        this.kind = 1;
        this.target = pollFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 1) {
            BridgePollFragment pollFragment = (BridgePollFragment) this.target;
            BridgePollFragment.Companion companion = BridgePollFragment.Companion;
            Intrinsics.checkNotNullParameter(pollFragment, "this$0");
            BridgePollBottomSheetFragmentBinding binding = pollFragment.viewBinding;
            // Running this before the view binding is set throws instead of scrolling.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            ((RecyclerView) binding.getPollFragmentRecyclerView()).scrollToPosition(0);
        } else if (i == 2) {
            MaterialButton materialButton = (MaterialButton) this.target;
            Intrinsics.checkNotNullParameter(materialButton, "$this_with");
            // Half the current height gives a pill shape, e.g. 48 px tall gives radius 24; this
            // must run after layout, when getHeight is no longer 0.
            materialButton.setCornerRadius((int) ((float) materialButton.getHeight() / 2));
        }
    }
}
