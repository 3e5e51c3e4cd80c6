// Stand-in for com.facebook.login.LoginResult (com.facebook.android:facebook-login): a successful login's token.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Carries only the token, while the SDK's result also lists the permissions granted and denied.
 */
public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
