/*
 * Turns a TokenResponse into an Authorization value: access token abc gives Bearer abc.
 */
package app.auth5

import com.cysanix.fs2.auth.TokenResponse
import io.reactivex.functions.Function

object BearerHeaderMapper : Function<TokenResponse, String> {
    override fun apply(t: TokenResponse): String {
        return "Bearer ${t.accessToken}"
    }
}
