/*
 * Binds a ConstraintLayout-rooted prompt layout made of scrim views, a centre line, an image, and
 * login, register and skip buttons. bind checks eight IDs one after another, ending with the title
 * text view, and throws, naming the first ID that is absent. The title view must be present for
 * bind to succeed, even though the constructor does not store it. getRoot returns the root that
 * bind cast and stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class LoginPromptBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * A plain View found by ID; any View subclass in the layout satisfies this field.
   */
  public final View buttonScrim;

  public final View imageCentreLine;

  public final View imageScrim;

  public final ImageView imageView;

  public final Button loginButton;

  public final Button registerButton;

  public final Button skipButton;

  // The title view is looked up but not kept.
  public LoginPromptBinding(ConstraintLayout rootView, View buttonScrim, View imageCentreLine,
      View imageScrim, ImageView imageView, Button loginButton, Button registerButton,
      Button skipButton, TextView titleTextView) {
    this.rootView = rootView;
    this.buttonScrim = buttonScrim;
    this.imageCentreLine = imageCentreLine;
    this.imageScrim = imageScrim;
    this.imageView = imageView;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.skipButton = skipButton;
  }

  public static LoginPromptBinding bind(View rootView) {
    int id;
    // A break exits with id still holding the ID of the view not found, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.buttonScrim;
      View buttonScrim = ViewBindings.findChildViewById(rootView, id);
      if (buttonScrim == null) {
        break missingId;
      }

      id = R.id.image_centre_line;
      View imageCentreLine = ViewBindings.findChildViewById(rootView, id);
      if (imageCentreLine == null) {
        break missingId;
      }

      id = R.id.imageScrim;
      View imageScrim = ViewBindings.findChildViewById(rootView, id);
      if (imageScrim == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Checked only so that a layout without a title fails here; the reference is passed to the
      // constructor and then dropped.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow the lookup order above; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new LoginPromptBinding((ConstraintLayout) rootView, buttonScrim, imageCentreLine,
          imageScrim, imageView, loginButton, registerButton, skipButton, titleTextView);
    }
    // Only reached through a break; the message carries the resource name of the single missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
