// Stand-in for com.facebook.AccessToken (com.facebook.android:facebook-core): the token a login hands over.
package com.facebook;

/**
 * Holds only the token string, while the SDK's token also carries user and app IDs, permissions
 * and expiry.
 */
public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
