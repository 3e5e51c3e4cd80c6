/*
 * Binds a scroll container whose required child is an EventsView and exposes both as typed fields.
 * bind throws NullPointerException naming the eventsView ID when that child is absent, and getRoot
 * returns the scroll container.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.cysanix.opta.football.match.events.EventsView;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class EventsBinding implements ViewBinding {
    public final EventsView eventsView;
    public final NestedScrollView scrollView;

    public EventsBinding(NestedScrollView nestedScrollView, EventsView eventsView) {
        this.scrollView = nestedScrollView;
        this.eventsView = eventsView;
    }

    public static EventsBinding bind(View view) {
        EventsView eventsView = (EventsView) ViewBindings.findChildViewById(view, R.id.eventsView);
        if (eventsView != null) {
            // The root is cast to NestedScrollView only after the child is found, so a missing
            // child is reported ahead of a wrong root type.
            return new EventsBinding((NestedScrollView) view, eventsView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.eventsView)));
    }

    @Override
    public NestedScrollView getRoot() {
        return scrollView;
    }
}
