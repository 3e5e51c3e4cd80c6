package signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object SignInOptionsHolder {
    /** The login screen's Google sign-in asks for the account's e-mail. */
    var options: GoogleSignInOptions? = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
}
