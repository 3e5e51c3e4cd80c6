// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (com.google.android.gms:play-services-auth; the
// options and account types it uses are the real play-services-base ones). There are no Google Play services on this
// device: every sign-in result reads as cancelled (status 12501, SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Never reads data, unlike the SDK, which takes the result from the intent.
        return Tasks.forException(new ApiException(new Status(12501)));
    }
}
