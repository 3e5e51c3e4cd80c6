/*
 * A callback contract with two outcomes: a token that may need linking, or a cancellation that
 * gets the session store.
 */
package login

import app.auth3.AuthSessionStore

/**
 * Told by the ticketing SDK (TicketingSdk.loginListener) how a sign-in for tickets ended: with a
 * token that may need linking to the ElraTec account, or cancelled.
 */
interface LoginListener {
    fun showElratecLinkDialog(token: String)

    fun onLoginCancelled(authRepository: AuthSessionStore)
}
