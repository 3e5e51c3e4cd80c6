/*
 * Binds a NestedScrollView-rooted layout that holds a bio container and a PlayerProfileView. bind
 * finds the container first and the profile view second, returning a binding only when both exist
 * and throwing with the first missing ID otherwise. getRoot returns the cast scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.cysanix.opta.football.players.profile.PlayerProfileView;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class PlayerBioBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final LinearLayout bioContainer;

  public final PlayerProfileView playerProfileView;

  public PlayerBioBinding(NestedScrollView rootView, LinearLayout bioContainer,
      PlayerProfileView playerProfileView) {
    this.rootView = rootView;
    this.bioContainer = bioContainer;
    this.playerProfileView = playerProfileView;
  }

  public static PlayerBioBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that ID, so the container is reported before
    // the profile view if both are absent.
    missingId: {
      id = R.id.bioContainer;
      LinearLayout bioContainer = ViewBindings.findChildViewById(rootView, id);
      if (bioContainer == null) {
        break missingId;
      }

      id = R.id.playerProfileView;
      // The generic findChildViewById call infers its return type here, so a view of another class
      // under this ID fails with ClassCastException, not a null.
      PlayerProfileView playerProfileView = ViewBindings.findChildViewById(rootView, id);
      if (playerProfileView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView.
      return new PlayerBioBinding((NestedScrollView) rootView, bioContainer, playerProfileView);
    }
    // getResourceName turns the failed ID into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
