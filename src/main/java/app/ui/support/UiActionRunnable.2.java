// The rest of class UiActionRunnable (UiActionRunnable.java): kind 0 (Room's change tracker; nothing creates it and
// it reads Room's private fields).
package app.ui.support;

import java.util.Arrays;

/**
 * Dispatches on kind to act on target, and target's type depends on kind, so the two have to be
 * set together.
 */
public final class UiActionRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            // For kind 0, target has to hold a ChangeTracker, or this cast throws
            // ClassCastException.
            ChangeTracker tracker = (ChangeTracker) this.target;
            // The tracker lock is taken before the table-state lock; keep this order wherever both
            // are held to avoid deadlock.
            synchronized (tracker) {
                // Written while the tracker's monitor is held, so code that also synchronizes on
                // the tracker sees this flag reset together with the table states.
                tracker.initialized = false;
                ChangeTracker.TableStates tableStates = tracker.observedTables;
                synchronized (tableStates) {
                    // Clears every trigger flag and marks a sync as needed, so trigger states are
                    // rebuilt before the tracker is used again.
                    Arrays.fill(tableStates.triggerStates, false);
                    tableStates.needsSync = true;
                }
            }
        }
    }
}
