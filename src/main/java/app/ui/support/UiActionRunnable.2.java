// The rest of class UiActionRunnable (UiActionRunnable.java): kind 0 (Room's change tracker; nothing creates it and
// it reads Room's private fields) and 3 (home.HomeFragment, with the home screen). Move the
// imports, constructors and branches back as those come in (kind 2, the button block's pill corners, is in the build).
package app.ui.support;

import app.account.SavedStateViewModel;
import app.notify.ContentBinderKt;
import home.HomeFragment;
import java.util.Arrays;

public final class UiActionRunnable implements Runnable {
    public UiActionRunnable(HomeFragment homeFragment) {
        this.kind = 3;
        this.target = homeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            ChangeTracker tracker = (ChangeTracker) this.target;
            // The tracker lock is taken before the table-state lock; keep this order wherever both
            // are held to avoid deadlock.
            synchronized (tracker) {
                tracker.initialized = false;
                ChangeTracker.TableStates tableStates = tracker.observedTables;
                synchronized (tableStates) {
                    // Clears every trigger flag and marks a sync as needed, so trigger states are
                    // rebuilt before the tracker is used again.
                    Arrays.fill(tableStates.triggerStates, false);
                    tableStates.needsSync = true;
                }
            }
        } else if (i == 2) {
        } else {
            HomeFragment homeFragment = (HomeFragment) this.target;
            Intrinsics.checkNotNullParameter(homeFragment, "this$0");
            HomeFragment.Companion companion = HomeFragment.Companion;
            RecyclerView recyclerView2 = homeFragment.getBinding().homeRecyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.homeRecyclerView");
            // Restores the list's scroll position saved in the saved-state view model under the
            // HOME_SCROLL_STATE key, once the submitted list is committed.
            ContentBinderKt.restoreScrollState(recyclerView2, (SavedStateViewModel) homeFragment.secondaryViewModel.getValue(), "HOME_SCROLL_STATE");
        }
    }
}
