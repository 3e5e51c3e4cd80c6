/*
 * Binds a FrameLayout-rooted layout that holds a close button, a generic state view, a progress
 * bar and a recycler view. bind resolves the four IDs in a fixed order, wraps the generic state
 * view in a GenericStateBinding, and throws with the resource name of the first ID it cannot find.
 * Both inflate overloads inflate R.layout.fragment_paywall, add it to a parent only when asked,
 * and then run bind. A layout that lacks any of those IDs therefore fails at inflation time, not
 * later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

public final class LoadingListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageButton closeButton;

  /**
   * Wraps the view found under genericStateView; the raw view is reachable only through this
   * binding.
   */
  public final GenericStateBinding genericState;

  public final ProgressBar loadingIndicator;

  public final RecyclerView recyclerView;

  public LoadingListBinding(FrameLayout rootView, ImageButton closeButton,
      GenericStateBinding genericState, ProgressBar loadingIndicator, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.genericState = genericState;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
  }

  public static LoadingListBinding bind(View rootView) {
    int id;
    // Any break leaves id set to the lookup that failed, so the exception reports only the first
    // missing view in this order.
    missingId: {
      id = R.id.closeImageButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.genericStateView;
      View genericStateView = ViewBindings.findChildViewById(rootView, id);
      if (genericStateView == null) {
        break missingId;
      }
      GenericStateBinding genericState = GenericStateBinding.bind(genericStateView);

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new LoadingListBinding((FrameLayout) rootView, closeButton, genericState,
          loadingIndicator, recyclerView);
    }
    // getResourceName converts the ID kept from the failed lookup into a readable resource name
    // for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


    public static LoadingListBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attach request, so the returned root is detached and the caller
        // must add it.
        return inflate(inflater, null, false);
    }

    public static LoadingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and any attaching is done by hand below, so bind gets the
        // inflated root itself and not the parent that attaching during inflation would return.
        View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
