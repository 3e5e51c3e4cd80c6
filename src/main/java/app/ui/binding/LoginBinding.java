/*
 * Gathers the controls of a sign-in form rooted in a FrameLayout into typed fields. These are the
 * back button, the email and password inputs with their layouts, an error image, buttons for
 * signing in with email, Facebook or Google, a register button and a forgotten-password link. bind
 * checks a fixed chain of IDs, including labels, an error group, an error text and a title. It
 * builds the binding only when every ID is found; otherwise it throws NullPointerException naming
 * the first missing ID. getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import uk.co.tallevel.fli.palace.R;
import androidx.viewbinding.ViewBinding;

public final class LoginBinding implements ViewBinding {
    public final ImageButton backButton;
    public final TextView descriptionTextView;
    /**
     * This is the text entry itself. Its enclosing TextInputLayout is held separately in
     * emailInputLayout, and the password pair below follows the same split.
     */
    public final TextInputEditText emailEditText;
    public final TextInputLayout emailInputLayout;
    public final ImageView errorImageView;
    public final Button facebookButton;
    public final TextView forgottenPasswordLink;
    public final Button googleButton;
    public final Button loginButton;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout passwordInputLayout;
    public final Button registerButton;
    public final FrameLayout root;

    /**
     * Parameters follow bind's lookup order, not field order. Many share a type (eight TextViews
     * and four Buttons), so a swapped argument compiles but wires the wrong control. For example,
     * button3 is assigned to loginButton and button4 to registerButton, and exchanging them would
     * send taps on one to the other's handler.
     */
    public LoginBinding(FrameLayout frameLayout, ImageButton imageButton, TextView textView, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextView textView2, Group group, ImageView imageView, TextView textView3, Button button, TextView textView4, Button button2, Button button3, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2, TextView textView5, Button button4, TextView textView6, TextView textView7, TextView textView8) {
        this.root = frameLayout;
        this.backButton = imageButton;
        this.descriptionTextView = textView;
        this.emailEditText = textInputEditText;
        this.emailInputLayout = textInputLayout;
        this.errorImageView = imageView;
        this.facebookButton = button;
        // Comes from the fourth TextView argument, the one found under R.id.forgottenPasswordLink,
        // not from the label or error text views before it.
        this.forgottenPasswordLink = textView4;
        this.googleButton = button2;
        this.loginButton = button3;
        this.passwordEditText = textInputEditText2;
        this.passwordInputLayout = textInputLayout2;
        this.registerButton = button4;
    }

    public static LoginBinding bind(View view) {
        // missingId always names the lookup in progress. If everything up to loginButton exists
        // but passwordEditText is absent, the message names R.id.passwordEditText. The password
        // layout, labels, register, divider and title IDs are then never searched.
        int missingId = R.id.backButton;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (imageButton != null) {
            missingId = R.id.descriptionTextView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.descriptionTextView);
            if (textView != null) {
                missingId = R.id.emailEditText;
                // Cast to TextInputEditText. A different view class under this ID throws
                // ClassCastException rather than the missing-view error.
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.emailEditText);
                if (textInputEditText != null) {
                    missingId = R.id.emailInputLayout;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.emailInputLayout);
                    if (textInputLayout != null) {
                        missingId = R.id.emailLabelTextView;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.emailLabelTextView);
                        if (textView2 != null) {
                            missingId = R.id.errorGroup;
                            // The Group is looked up by ID like any other view, and its absence
                            // fails bind just as a missing control would.
                            Group group = (Group) ViewBindings.findChildViewById(view, R.id.errorGroup);
                            if (group != null) {
                                missingId = R.id.errorImageView;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.errorImageView);
                                if (imageView != null) {
                                    missingId = R.id.errorTextView;
                                    // The errorTextView ID constant is also used by HomeBinding
                                    // and RefreshListBinding. Each binding searches only under its
                                    // own root, so the lookups stay separate.
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.errorTextView);
                                    if (textView3 != null) {
                                        missingId = R.id.facebookButton;
                                        Button button = (Button) ViewBindings.findChildViewById(view, R.id.facebookButton);
                                        if (button != null) {
                                            missingId = R.id.forgottenPasswordLink;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.forgottenPasswordLink);
                                            if (textView4 != null) {
                                                missingId = R.id.googleButton;
                                                Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.googleButton);
                                                if (button2 != null) {
                                                    missingId = R.id.loginButton;
                                                    Button button3 = (Button) ViewBindings.findChildViewById(view, R.id.loginButton);
                                                    if (button3 != null) {
                                                        missingId = R.id.passwordEditText;
                                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.passwordEditText);
                                                        if (textInputEditText2 != null) {
                                                            missingId = R.id.passwordInputLayout;
                                                            TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.passwordInputLayout);
                                                            if (textInputLayout2 != null) {
                                                                missingId = R.id.passwordLabelTextView;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.passwordLabelTextView);
                                                                if (textView5 != null) {
                                                                    missingId = R.id.registerButton;
                                                                    Button button4 = (Button) ViewBindings.findChildViewById(view, R.id.registerButton);
                                                                    if (button4 != null) {
                                                                        missingId = R.id.registerLabelTextView;
                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.registerLabelTextView);
                                                                        if (textView6 != null) {
                                                                            missingId = R.id.socialDividerTextView;
                                                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.socialDividerTextView);
                                                                            if (textView7 != null) {
                                                                                missingId = R.id.titleTextView;
                                                                                // titleTextView is the last check in the chain. The
                                                                                // same ID constant is also required by
                                                                                // GarreMexBinding, each resolved inside its own
                                                                                // root.
                                                                                TextView textView8 = (TextView) ViewBindings.findChildViewById(view, R.id.titleTextView);
                                                                                if (textView8 != null) {
                                                                                    // Built only when all checks pass. The root must be
                                                                                    // a FrameLayout, or the cast throws
                                                                                    // ClassCastException.
                                                                                    return new LoginBinding((FrameLayout) view, imageButton, textView, textInputEditText, textInputLayout, textView2, group, imageView, textView3, button, textView4, button2, button3, textInputEditText2, textInputLayout2, textView5, button4, textView6, textView7, textView8);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Common exit for every failed check, reporting missingId by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
