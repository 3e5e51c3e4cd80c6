/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping an error text, a generic state view,
 * a news recycler and a snackbar anchor. bind finds the four children in order, wraps the state
 * view in a GenericStateBinding, and throws with the first missing ID. The cast root is stored
 * both as rootView and as refreshLayout. The inflate overloads inflate R.layout.fragment_news,
 * optionally add it to a parent, and hand the root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import app.ui.GenericStateBinding;
import uk.co.tallevel.fli.palace.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

public final class NewsListBinding implements ViewBinding {
  /**
   * Holds the same object as refreshLayout, since bind passes the one cast root for both.
   */
  public final SwipeRefreshLayout rootView;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView errorTextView;

  public final GenericStateBinding genericState;

  public final RecyclerView recyclerView;

  public final View snackBarAnchor;

  /**
   * refreshLayout is the last parameter, unlike the field order, so positional calls must follow
   * this list and not the field declarations.
   */
  public NewsListBinding(SwipeRefreshLayout rootView, TextView errorTextView,
      GenericStateBinding genericState, RecyclerView recyclerView, View snackBarAnchor,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.errorTextView = errorTextView;
    this.genericState = genericState;
    this.recyclerView = recyclerView;
    this.snackBarAnchor = snackBarAnchor;
  }

  public static NewsListBinding bind(View rootView) {
    int id;
    // A break leaves id at the ID whose lookup returned null, which the code after the block
    // reports.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.genericStateView;
      View genericStateView = ViewBindings.findChildViewById(rootView, id);
      if (genericStateView == null) {
        break missingId;
      }
      GenericStateBinding genericState = GenericStateBinding.bind(genericStateView);

      // Found under the ID newsRecyclerView but stored in the field named recyclerView.
      id = R.id.newsRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.snackBarAnchor;
      View snackBarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (snackBarAnchor == null) {
        break missingId;
      }

      // The root view is also the refresh layout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // The cast above throws ClassCastException when the root is not a SwipeRefreshLayout; the
      // same reference fills both the first and last arguments.
      return new NewsListBinding(refreshLayout, errorTextView, genericState, recyclerView,
          snackBarAnchor, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


    public static NewsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand when asked, so bind receives the inflated root;
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
