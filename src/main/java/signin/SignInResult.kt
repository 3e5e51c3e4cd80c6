/*
 * Outcome of Google sign-in: LoggedIn with an optional token and email, or SignedOut.
 */
package signin

sealed class SignInResult {
    data class LoggedIn(val idToken: String?, val email: String?) : SignInResult()
    object SignedOut : SignInResult()
}
