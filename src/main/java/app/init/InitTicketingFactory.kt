/*
 * Blocks the calling thread until the current auth provider returns its token, which may be null.
 */
package app.init

import app.auth.AuthProviders
import kotlinx.coroutines.runBlocking

object InitTicketingFactory : () -> Any? {
    override fun invoke(): Any? = runBlocking {
        AuthProviders.instance.getProvider().getToken()
    }
}
