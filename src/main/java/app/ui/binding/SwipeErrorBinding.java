/*
 * Binds a layout whose root is a SwipeRefreshLayout holding an error text and a recycler view.
 * bind finds the text first and the recycler second and throws naming the first one missing. The
 * cast root fills both rootView and refreshLayout, so the two fields always hold the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class SwipeErrorBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final TextView errorText;

  public final RecyclerView recyclerView;

  /**
   * The same reference as rootView, set from the one cast in bind.
   */
  public final SwipeRefreshLayout refreshLayout;

  public SwipeErrorBinding(SwipeRefreshLayout rootView, TextView errorText,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public static SwipeErrorBinding bind(View rootView) {
    int id;
    // A break exits with id still holding the ID that was not found, so the message names the
    // error text before the recycler when both are absent.
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view is also the refresh layout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // The cast above throws ClassCastException if the root is not a SwipeRefreshLayout; it is
      // passed as both the root and the refresh layout.
      return new SwipeErrorBinding(refreshLayout, errorText, recyclerView, refreshLayout);
    }
    // Only reached through a break; the resource name of the failed ID becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
