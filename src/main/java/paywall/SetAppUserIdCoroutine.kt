/*
 * Registers the user's identity with the view model's iapDataSource, using the subject and email
 * claim from the current auth token.
 */
package paywall

import app.auth.AuthProviders
import com.auth0.android.jwt.JWT

class SetAppUserIdCoroutine(private val viewModel: PaywallViewModel) {
    suspend operator fun invoke() {
        val accessToken = AuthProviders.instance.getProvider().getToken()
        // A null token throws here. A leading "Bearer " prefix is removed before the JWT is
        // decoded.
        val jwt = JWT(accessToken!!.removePrefix("Bearer "))
        val subject = jwt.subject
        val email = jwt.getClaim("email").asString()

        viewModel.iapDataSource.setUserIdentity(
            subject,
            email = email,
            name = null,
            phone_number = null,
            device_tokens = null
        )
    }
}
