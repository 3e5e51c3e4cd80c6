// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (com.google.android.gms:play-services-auth):
// hands out the sign-in intent; its result is read by the GoogleSignIn stand-in, which reports it cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // Unlike the SDK's, this intent carries no sign-in options.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public GoogleSignInOptions getOptions() {
        return options;
    }
}
