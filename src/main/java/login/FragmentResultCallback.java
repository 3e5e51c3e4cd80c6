/*
 * Handles two activity results for the login screen, chosen by the id given at construction. Id 0
 * receives a SignInResult: a Success with a non-empty token starts a token login coroutine on the
 * view model's io dispatcher, and every other outcome reports failure to the view model. Any other
 * id receives a Boolean and, when it is true, completes login with the screen's login success
 * event.
 */
package login;

import app.events.BusEvent;

import androidx.activity.result.ActivityResultCallback;

import signin.SignInResult;

public final class FragmentResultCallback implements ActivityResultCallback {
    // selects which of the login screen's result handlers this callback performs
    public final int classId;
    public final LoginFragment fragment;

    @Override
    public final void onActivityResult(Object obj) {
        switch (classId) {
            case 0: {
                LoginFragment loginFragment = this.fragment;
                SignInResult signInResult = (SignInResult) obj;
                if (signInResult instanceof SignInResult.Success) {
                    SignInResult.Success success = (SignInResult.Success) signInResult;
                    String token = success.token;
                    // A Success with a null or empty token falls through to onSignInFailed, the
                    // same as a non-Success result.
                    if (token != null && token.length() != 0) {
                        LoginViewModel viewModel = loginFragment.getViewModel();
                        String accessToken = success.token;
                        BusEvent loginSuccessEvent = loginFragment.getLoginSuccessEvent();
                        kotlinx.coroutines.a_2.i(a.c_2.h(viewModel), viewModel.dispatchers.io, null, new TokenLoginCoroutine(viewModel, accessToken, loginSuccessEvent, null), 2, null);
                        return;
                    }
                }
                loginFragment.getViewModel().onSignInFailed();
                return;
            }
            default: {
                LoginFragment loginFragment = this.fragment;
                Boolean isSuccess = (Boolean) obj;
                // A false result does nothing, and a null result throws NullPointerException when
                // it is unboxed.
                if (isSuccess) {
                    loginFragment.getViewModel().completeLogin(loginFragment.getLoginSuccessEvent());
                }
                return;
            }
        }
    }

    public FragmentResultCallback(LoginFragment loginFragment, int i) {
        this.classId = i;
        this.fragment = loginFragment;
    }
}
