/*
 * Represents login state: logged in with the user's initials, or logged out.
 */
package app.bridge.model

sealed class AuthState {
    data class LoggedIn(val initials: String) : AuthState()
    object LoggedOut : AuthState()
}
