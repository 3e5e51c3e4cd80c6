/*
 * Wraps whatever view it is given as the root, with no lookups and no checks, so bind cannot fail
 * and one class serves every single-view layout.
 */
package app.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A binding whose layout is a single view (a live animation, a progress bar, a button or a frame):
 * only its root.
 */
public final class LiveAnimationBinding implements ViewBinding {
    public final View root;

    public LiveAnimationBinding(View root) {
        this.root = root;
    }

    public static LiveAnimationBinding bind(View view) {
        return new LiveAnimationBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
