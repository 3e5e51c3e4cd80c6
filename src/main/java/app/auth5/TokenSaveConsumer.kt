/*
 * Saves a refreshed token to the repository's TokenStore without touching loggedIn, unlike
 * LoginSuccessConsumer.
 */
package app.auth5

import com.cysanix.fs2.auth.TokenResponse
import io.reactivex.functions.Consumer

class TokenSaveConsumer(private val auth: AuthRepository) : Consumer<TokenResponse> {
    override fun accept(t: TokenResponse) {
        auth.tokenStore.save(t)
    }
}
