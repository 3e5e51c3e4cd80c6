package signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object SignInOptionsHolder {
    /**
     * Null until assigned; readers must handle the unset case.
     */
    var options: GoogleSignInOptions? = null
}
