/*
 * Ties a scroll container to the single CommentaryView inside it, so callers reach the commentary
 * widget through typed fields instead of ID lookups. bind is the only factory, and getRoot hands
 * back the scroll container.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.cysanix.opta.football.match.commentary.CommentaryView;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class CommentaryBinding implements ViewBinding {
    public final CommentaryView commentaryView;
    public final NestedScrollView scrollView;

    public CommentaryBinding(NestedScrollView nestedScrollView, CommentaryView commentaryView) {
        this.scrollView = nestedScrollView;
        this.commentaryView = commentaryView;
    }

    /**
     * The root must be a NestedScrollView. The cast runs only after the child is found, so a
     * missing child is reported before a wrong root type would throw ClassCastException.
     */
    public static CommentaryBinding bind(View view) {
        CommentaryView commentaryView = (CommentaryView) ViewBindings.findChildViewById(view, R.id.commentaryView);
        if (commentaryView != null) {
            return new CommentaryBinding((NestedScrollView) view, commentaryView);
        }
        // Reached only when the commentaryView lookup returns null. getResourceName turns the
        // integer ID into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.commentaryView)));
    }

    @Override
    public NestedScrollView getRoot() {
        return scrollView;
    }
}
