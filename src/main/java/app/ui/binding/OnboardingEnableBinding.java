/*
 * Binds an onboarding layout rooted in a ConstraintLayout with back, enable and skip buttons,
 * scrim views, a centre line, an image, and description and title texts. bind looks up nine IDs
 * one after another and throws naming the first one missing. The description and title must exist
 * for bind to succeed, yet the constructor stores neither. The found views go to the constructor
 * in lookup order, and the cast root is what getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class OnboardingEnableBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * An ImageButton, while the enable and skip controls are Buttons.
   */
  public final ImageButton backButton;

  public final View buttonScrim;

  public final Button enableButton;

  public final View imageCentreLine;

  public final View imageScrim;

  public final ImageView imageView;

  public final Button skipButton;

  // The description and title views are looked up but not kept.
  public OnboardingEnableBinding(ConstraintLayout rootView, ImageButton backButton,
      View buttonScrim, TextView descriptionTextView, Button enableButton, View imageCentreLine,
      View imageScrim, ImageView imageView, Button skipButton, TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonScrim = buttonScrim;
    this.enableButton = enableButton;
    this.imageCentreLine = imageCentreLine;
    this.imageScrim = imageScrim;
    this.imageView = imageView;
    this.skipButton = skipButton;
  }

  public static OnboardingEnableBinding bind(View rootView) {
    int id;
    // A break leaves id holding the ID whose lookup returned null, so the code after the block
    // names exactly that view.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonScrim;
      View buttonScrim = ViewBindings.findChildViewById(rootView, id);
      if (buttonScrim == null) {
        break missingId;
      }

      // Looked up before enableButton, matching the constructor's parameter order; presence is
      // required but the view is not stored.
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.enableButton;
      Button enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      // The ID image_centre_line has underscores, unlike its neighbours, and must match the layout
      // as written.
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

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Checked for presence only; a missing title makes bind throw even though nothing here keeps
      // it.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Arguments follow the lookup order; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new OnboardingEnableBinding((ConstraintLayout) rootView, backButton, buttonScrim,
          descriptionTextView, enableButton, imageCentreLine, imageScrim, imageView, skipButton,
          titleTextView);
    }
    // Reached only after a failed lookup; the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
