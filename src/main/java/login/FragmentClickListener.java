/*
 * One listener class serves five login-screen buttons, and the action comes from the id given at
 * construction. Id 0 asks the hosting activity to go back. Id 1 opens the forgot-password URL from
 * resources in a custom tab. Id 2 checks the typed email and password, either posting a validation
 * event to the view model or starting an email login coroutine on its io dispatcher. Id 3 launches
 * the sign-in launcher with the current signInInput value, and any other id starts Facebook login
 * with the email and public_profile permissions.
 */
package login;

import app.events.AnalyticsTracker;
import app.events.BusEvent;
import app.util2.ViewVisibility;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.facebook.login.p_2;
import com.incrowd.icutils.utils.ui.UIEvent;

import facebook.FacebookState;

import java.util.List;

import uk.co.tallevel.fli.palace.R;

public final class FragmentClickListener implements View.OnClickListener {
    // selects which of the login screen's click actions this listener performs
    public final int classId;
    public final LoginFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (classId) {
            case 0: {
                Fragment loginFragment = this.fragment;
                ComponentActivity activity = loginFragment.getActivity();
                // getActivity returns null when the fragment is not attached, and the back action
                // is then skipped.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                Fragment loginFragment = this.fragment;
                String url = loginFragment.getString(R.string.forgot_password_palace_url);
                Context context = loginFragment.requireContext();
                ViewVisibility.openCustomTab(context, url);
                return;
            }
            case 2: {
                LoginFragment loginFragment = this.fragment;
                // Errors from an earlier attempt are cleared first, so only the result of this
                // click can set them again.
                loginFragment.getBinding().emailInputLayout.setError(null);
                loginFragment.getBinding().passwordInputLayout.setError(null);
                LoginViewModel viewModel = loginFragment.getViewModel();
                String email = String.valueOf(loginFragment.getBinding().emailEditText.getText());
                String password = String.valueOf(loginFragment.getBinding().passwordEditText.getText());
                BusEvent loginSuccessEvent = loginFragment.getLoginSuccessEvent();
                // When E holds for both fields, one EmptyCredentials event is posted instead of
                // two separate ones; login starts only when E holds for neither field.
                if (tc.g_2.E(email) && tc.g_2.E(password)) {
                    viewModel.events.j(new UIEvent<>(LoginViewModel.ValidationError.EmptyCredentials.INSTANCE));
                } else if (tc.g_2.E(email)) {
                    viewModel.events.j(new UIEvent<>(LoginViewModel.ValidationError.EmptyEmail.INSTANCE));
                } else if (tc.g_2.E(password)) {
                    viewModel.events.j(new UIEvent<>(LoginViewModel.ValidationError.EmptyPassword.INSTANCE));
                } else {
                    // The coroutine receives the raw email, password and loginSuccessEvent, and it
                    // runs on the view model's io dispatcher rather than the main thread.
                    kotlinx.coroutines.a_2.i(a.c_2.h(viewModel), viewModel.dispatchers.io, null, new EmailLoginCoroutine(viewModel, email, password, loginSuccessEvent, null), 2, null);
                }
                // The sign_in event is logged on every press, including presses that stopped at a
                // validation error.
                AnalyticsTracker.trackEvent(loginFragment.getAnalytics(), loginFragment.getScreenName(), "button_pressed", "sign_in", null, 0.0, 24);
                return;
            }
            case 3: {
                LoginFragment loginFragment = this.fragment;
                // The Boolean from signInInput is unboxed, so a null value would throw
                // NullPointerException here.
                loginFragment.signInLauncher.a(((Boolean) loginFragment.signInInput.getValue()).booleanValue(), null);
                return;
            }
            default: {
                LoginFragment loginFragment = this.fragment;
                List permissions = qb.a_2.v(new String[]{"email", "public_profile"});
                p_2 loginManager = FacebookState.facebookLoginManager;
                loginManager.c(loginFragment, permissions);
                AnalyticsTracker.trackEvent(loginFragment.getAnalytics(), loginFragment.getScreenName(), "button_pressed", "sign_in_with_facebook", null, 0.0, 24);
                return;
            }
        }
    }

    /**
     * Any id outside 0 to 3 selects the Facebook login action.
     */
    public FragmentClickListener(LoginFragment loginFragment, int i) {
        this.classId = i;
        this.fragment = loginFragment;
    }
}
