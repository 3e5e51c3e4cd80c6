/*
 * Holds two TextViews plus a kind marker. Instances are made through the constructor, and getRoot
 * treats firstText as the root view.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    // Layout variant this binding was created for
    public final int kind;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * Both branches store the same two views, so kind has no effect on firstText or secondText.
     */
    public TwoTextBinding(TextView textView, TextView textView2, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.firstText = textView;
            this.secondText = textView2;
            return;
        }
        this.firstText = textView;
        this.secondText = textView2;
    }

    @Override
    public TextView getRoot() {
        return firstText;
    }
}
