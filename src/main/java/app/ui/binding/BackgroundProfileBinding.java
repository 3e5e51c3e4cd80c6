/*
 * Gives typed access to the views of a layout whose root is a CoordinatorLayout. bind looks up the
 * background image, the profile icon container and the recycler view in that order, and wraps the
 * icon container in a ProfileIconBinding. It returns a binding only when all three are found;
 * otherwise it throws, naming the first ID it could not find. getRoot returns the same root view
 * that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.ui.ProfileIconBinding;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class BackgroundProfileBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final ImageView backgroundImageView;

  /**
   * Built in bind from the view with ID profileIconView; that view itself is not stored here.
   */
  public final ProfileIconBinding profileIcon;

  public final RecyclerView recyclerView;

  public BackgroundProfileBinding(CoordinatorLayout rootView, ImageView backgroundImageView,
      ProfileIconBinding profileIcon, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.profileIcon = profileIcon;
    this.recyclerView = recyclerView;
  }

  public static BackgroundProfileBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just tried, so the
    // message below names that ID and no later one is checked.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.profileIconView;
      View profileIconView = ViewBindings.findChildViewById(rootView, id);
      if (profileIconView == null) {
        break missingId;
      }
      ProfileIconBinding profileIcon = ProfileIconBinding.bind(profileIconView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout, even when
      // every child was found.
      return new BackgroundProfileBinding((CoordinatorLayout) rootView, backgroundImageView,
          profileIcon, recyclerView);
    }
    // Only reached through a break; getResourceName turns the integer ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
