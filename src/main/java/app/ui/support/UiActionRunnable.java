/*
 * Each constructor fixes both the action kind and its target. A poll fragment scrolls its list
 * back to the top. A button rounds its ends from its current height. A home fragment restores its
 * saved list scroll position. run casts the target according to kind, and the final fields set
 * only by these constructors keep the two consistent.
 */
package app.ui.support;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.BridgePollBottomSheetFragmentBinding;
import com.google.android.material.button.MaterialButton;
import poll.BridgePollFragment;
import kotlin.jvm.internal.Intrinsics;
import app.account.SavedStateViewModel;
import app.notify.ContentBinderKt;
import home.HomeFragment;

// Several small runnables share this class; `kind` selects which one runs.
public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiActionRunnable(MaterialButton materialButton) {
        this.kind = 2;
        this.target = materialButton;
    }

    public UiActionRunnable(HomeFragment homeFragment) {
        this.kind = 3;
        this.target = homeFragment;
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
            // A null binding throws an uninitialized-property exception, so the following throw
            // null is never reached.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            ((RecyclerView) binding.getPollFragmentRecyclerView()).scrollToPosition(0);
        } else if (i == 2) {
            MaterialButton materialButton = (MaterialButton) this.target;
            Intrinsics.checkNotNullParameter(materialButton, "$this_with");
            // A radius of half the height makes the ends fully round: a 48-pixel-high button gets
            // 24, and a 47-pixel one gets 23.5, which is truncated to 23. Height is read when run
            // executes, so before layout it is 0 and the corners stay square.
            materialButton.setCornerRadius((int) ((float) materialButton.getHeight() / 2));
        } else {
            HomeFragment homeFragment = (HomeFragment) this.target;
            Intrinsics.checkNotNullParameter(homeFragment, "this$0");
            HomeFragment.Companion companion = HomeFragment.Companion;
            RecyclerView recyclerView2 = homeFragment.getBinding().homeRecyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.homeRecyclerView");
            // Restores the list's scroll position saved in the saved-state view model under the
            // HOME_SCROLL_STATE key, once the submitted list is committed.
            ContentBinderKt.restoreScrollState(recyclerView2, homeFragment.getSecondaryViewModel(), "HOME_SCROLL_STATE");
        }
    }
}
