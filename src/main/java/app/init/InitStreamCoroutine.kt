/*
 * Suspends for the current auth provider's token and throws NullPointerException if the token is
 * null.
 */
package app.init

import app.auth.AuthProviders

suspend fun initStreamCoroutine(): String {
    return AuthProviders.instance.getProvider().getToken()!!
}
