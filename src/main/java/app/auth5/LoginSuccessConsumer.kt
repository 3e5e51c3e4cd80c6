/*
 * Saves a new token, then pushes true to the repository's loggedIn once save has returned.
 */
package app.auth5

import com.cysanix.fs2.auth.TokenResponse
import io.reactivex.functions.Consumer

class LoginSuccessConsumer(private val auth: AuthRepository) : Consumer<TokenResponse> {

    override fun accept(it: TokenResponse) {
        auth.tokenStore.save(it)
        auth.loggedIn.onNext(true)
    }
}
