/*
 * Callbacks that the login sheet's opener implements: a session id on success, or a cancellation
 * whose store may be null.
 */
package auth.listener

import app.auth3.AuthSessionStore

/**
 * What the provider login sheet (auth.ui.LoginBottomSheet) tells the screen that opened it: the
 * session id of a login, or a dismissal without one, with the provider's session store if any.
 */
interface LoginListener {
    fun onLoginSuccess(sessionId: String)

    fun onLoginCancelled(repository: AuthSessionStore?)
}
