/*
 * Reads claims from a saved token's access token after stripping its "Bearer " prefix; for
 * example, "Bearer abc" is parsed as "abc". Any read failure is absorbed: expired becomes true,
 * and anonymous and verified become false. Role names are matched as exact strings, the asterisk
 * included.
 */
package app.auth5

import com.auth0.android.jwt.JWT
import com.cysanix.fs2.auth.TokenResponse

/*
 * What the Rx auth reads from a saved TokenResponse: its access token's expiry and the authorities
 * the auth server grants (the same claims ElratecAuthProvider reads).
 */

private fun TokenResponse.authorities(): List<String> =
    JWT(accessToken.removePrefix("Bearer ")).getClaim("authorities").asList(String::class.java)

/**
 * True when the access token has expired, or can't be read.
 */
val TokenResponse.isExpired: Boolean
    get() = runCatching { JWT(accessToken.removePrefix("Bearer ")).isExpired(0) }.getOrDefault(true)

/**
 * True for the token of an anonymous (not signed-in) session.
 */
val TokenResponse.isAnonymous: Boolean
    get() = runCatching { authorities().contains("ROLE_ANONYMOUS_*") }.getOrDefault(false)

fun TokenResponse.isEmailVerified(): Boolean =
    runCatching { authorities().contains("ROLE_VERIFIED_*") }.getOrDefault(false)
