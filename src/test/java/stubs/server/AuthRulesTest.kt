/*
 * Exercises the local server's auth, web page and profile rules end to end over HTTP through Srv.
 * It covers the password, anonymous, register, refresh and authorization-code grants, the JWT
 * payload claims, expiry driven by the server's adjustable clock, mail outbox links, the webview
 * cookie hand-over and per-user profile data. reset() runs before each test because tests change
 * passwords, consume codes and tokens, and move the clock.
 */
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.form
import stubs.server.Srv.get

class AuthRulesTest {
    /**
     * The one lazily started server from Srv, shared by every rules test class.
     */
    private val server = Srv.server

    @Before
    fun reset() = server.reset()

    /**
     * Posts to the token endpoint with a fixed client_id and deviceId placed first; the spread
     * vararg appends the grant-specific fields after them.
     */
    private fun grant(vararg fields: Pair<String, String>) =
        form("/auth/oauth/token", "client_id" to "palace-app", "deviceId" to "device-1", *fields)

    /** The payload as a JWT reader sees it (header.payload.signature, base64url). */
    private fun claims(token: String): JsonObject =
        JsonParser.parseString(String(java.util.Base64.getUrlDecoder().decode(token.split('.')[1]))).asJsonObject

    /**
     * Reads the payload's "authorities" array as plain strings; the assertions look for whole role
     * names such as "ROLE_VERIFIED_*".
     */
    private fun roles(token: String) = claims(token).getAsJsonArray("authorities").map { it.asString }

    @Test
    fun passwordGrantChecksTheStoredCredentials() {
        // A known user with a wrong password gets 401 password_incorrect, while an unknown user
        // gets 404 user_not_found, so the two failures stay distinguishable.
        val wrong = grant("grant_type" to "password", "username" to Srv.SAM, "password" to "nope")
        assertEquals(401, wrong.code)
        assertEquals("password_incorrect", wrong.error)
        assertEquals(404, grant("grant_type" to "password", "username" to "who@example.com", "password" to "x").code)
        assertEquals("user_not_found", grant("grant_type" to "password", "username" to "who@example.com", "password" to "x").error)
        // An unknown grant_type is refused with grant_type_unsupported.
        assertEquals("grant_type_unsupported", grant("grant_type" to "magic").error)

        val token = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        assertEquals("1001", claims(token).get("sub").asString)
        assertTrue(roles(token).containsAll(listOf("ROLE_VERIFIED_*", "ROLE_PROFILECOMPLETE_*")))
        // exp is in seconds and server.now() in milliseconds, hence the multiplication by 1000
        // before comparing.
        assertTrue(claims(token).get("exp").asLong * 1000 > server.now())
        // An anonymous grant carries only the anonymous role, without the verified or
        // profile-complete roles.
        assertEquals(listOf("ROLE_ANONYMOUS_*"), roles(Srv.anonymous()))

        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        // Sends the change-password JSON with the given old password and a fixed new one, so the
        // password grant below can sign in with the new value.
        val change = { old: String -> Srv.json("POST", "/auth/users/me/changePassword", """{"oldPassword":"$old","newPassword":"Palace2025!"}""", sam) }
        assertEquals("password_incorrect", change("nope").error)
        assertEquals(200, change(Srv.SAM_PASSWORD).code)
        // A password grant that returns an access_token proves the new password took effect; the
        // expression turns that into 200 so it reads like the other status checks.
        assertEquals(200, Srv.tokens(Srv.SAM, "Palace2025!").let { if (it.has("access_token")) 200 else 0 })
    }

    @Test
    fun accessTokensExpireAndRefreshTokensRotate() {
        val tokens = Srv.tokens(Srv.SAM, Srv.SAM_PASSWORD)
        val access = tokens.get("access_token").asString
        val refresh = tokens.get("refresh_token").asString
        assertEquals(200, get("/profile/v1/profile/me", access).code)
        // Replacing the last two characters breaks the token, which the server reports as invalid
        // rather than expired.
        assertEquals("access_token_invalid", get("/profile/v1/profile/me", access.dropLast(2) + "xx").error)

        // Moves the server clock two hours ahead (2 × 3,600,000 ms) with no real waiting; the test
        // expects that to be past the access token's lifetime while the refresh token still works.
        server.clockOffsetMillis = 2 * 3_600_000L
        assertEquals("access_token_expired", get("/profile/v1/profile/me", access).error)
        // A refresh token is bound to the client it was issued to; presenting it under another
        // client_id is refused with its own error code.
        assertEquals("refresh_token_wrong_client", form("/auth/oauth/token", "grant_type" to "refresh_token", "client_id" to "other",
            "refresh_token" to refresh, "deviceId" to "device-1").error)
        val renewed = grant("grant_type" to "refresh_token", "refresh_token" to refresh)
        assertEquals(200, get("/profile/v1/profile/me", renewed.json.get("access_token").asString).code)
        // The refresh token was already used once just above, so it is refused now: each refresh
        // token is good for one use and comes back replaced.
        assertEquals("refresh_token_invalid", grant("grant_type" to "refresh_token", "refresh_token" to refresh).error)
        // A string that is not a token at all is reported as malformed, separately from a
        // well-formed token that is no longer valid.
        assertEquals("refresh_token_malformed", grant("grant_type" to "refresh_token", "refresh_token" to "garbage").error)
    }

    @Test
    fun registrationAndTheCodeGrantCreateUnverifiedUsers() {
        // The register grant creates the user and signs them in at once, but the token lacks the
        // verified role.
        val registered = grant("grant_type" to "register", "username" to "new.fan@example.com", "password" to "Whitehorse1", "language" to "en")
        assertFalse("ROLE_VERIFIED_*" in roles(registered.json.get("access_token").asString))
        assertEquals("account_exists", grant("grant_type" to "register", "username" to "new.fan@example.com", "password" to "Whitehorse1").error)
        // "short" fails the password rules, so the server answers password_invalid.
        assertEquals("password_invalid", grant("grant_type" to "register", "username" to "b@example.com", "password" to "short").error)

        // The web registration page answers 302 to redirect_uri, with the code and the state in
        // the URL fragment.
        val page = form("/auth/register", "client_id" to "palace-app", "redirect_uri" to "app://oauth2/redirect", "state" to "s1",
            "email" to "web.fan@example.com", "password" to "Selhurst99")
        assertEquals(302, page.code)
        // Pulls the code out of the fragment; the regex also requires the state s1 to be echoed
        // back.
        val code = Regex("#code=(\\w+)&state=s1").find(page.location!!)!!.groupValues[1]
        // This grant sends device_id, where the other grants send deviceId.
        val byCode = { form("/auth/oauth/token", "client_id" to "palace-app", "grant_type" to "authorization_code",
            "redirect_uri" to "app://oauth2/redirect", "device_id" to "device-1", "code" to code) }
        val signedIn = byCode()
        assertEquals("web.fan@example.com", claims(signedIn.json.get("access_token").asString).get("email").asString)
        // An authorization code works once; exchanging it a second time is refused.
        assertEquals("invalid_authorization_code", byCode().error)

        // The verification mail's link verifies the account; the next refresh carries the role.
        val link = get("/auth/outbox?to=web.fan@example.com").list.last().asJsonObject.get("link").asString
        // removePrefix turns the absolute link into a path, because Srv.get prepends baseUrl
        // itself.
        assertEquals(200, get(link.removePrefix(server.baseUrl)).code)
        val refreshed = grant("grant_type" to "refresh_token", "refresh_token" to signedIn.json.get("refresh_token").asString)
        assertTrue("ROLE_VERIFIED_*" in roles(refreshed.json.get("access_token").asString))
    }

    @Test
    fun webPagesUseTheApisUsersAndMail() {
        // forgot-password answers 404 for an unknown address and 200 for a known one, and the
        // known one receives a password_reset mail in the outbox.
        assertEquals(404, form("/auth/forgot-password", "email" to "who@example.com").code)
        assertEquals(200, form("/auth/forgot-password", "email" to Srv.ALEX).code)
        assertEquals("password_reset", get("/auth/outbox?to=${Srv.ALEX}").list.last().asJsonObject.get("kind").asString)

        val alex = Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)
        // The hand-over reads the tokens from the query and redirects to url; the tab=1&x=2 part
        // still appears in Location, and the response sets a session cookie.
        val handOver = get("/auth/webview?access_token=$alex&refresh_token=My%20account&url=${server.baseUrl}/auth/account?tab=1&x=2")
        assertEquals("${server.baseUrl}/auth/account?tab=1&x=2", handOver.location)
        // Appending one character makes the access token invalid, and the hand-over answers 400
        // rather than redirecting.
        assertEquals(400, get("/auth/webview?access_token=${alex}x&url=${server.baseUrl}/auth/account").code)
        // Keeps only the name=value part of Set-Cookie, dropping every attribute after the first
        // ';'.
        val cookie = handOver.cookie!!.substringBefore(';')
        assertTrue(get("/auth/account", headers = mapOf("Cookie" to cookie)).text.contains(Srv.ALEX))
        // Without the cookie, the account page answers 401.
        assertEquals(401, get("/auth/account").code)
    }

    @Test
    fun profileBelongsToTheTokensUser() {
        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        val alex = Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)
        // PATCH returns the updated profile, and a later GET with the same token shows the stored
        // change.
        val patched = Srv.json("PATCH", "/profile/v1/profile/me", """{"screenName":"eagle90","town":"Croydon"}""", sam)
        assertEquals("eagle90", patched.data.get("screenName").asString)
        assertEquals("eagle90", get("/profile/v1/profile/me", sam).data.get("screenName").asString)
        // A local picture path is turned into a URL under the server's /img/ path, and later GETs
        // return that same URL.
        val picture = Srv.json("PATCH", "/profile/v1/profile/me", """{"profilePicture":{"path":"/cache/avatar.jpg"}}""", alex)
            .data.get("profilePictureUrl").asString
        assertTrue(picture.startsWith(server.baseUrl + "/img/"))
        assertEquals(picture, get("/profile/v1/profile/me", alex).data.get("profilePictureUrl").asString)
        // ALEX's screen name is untouched by SAM's patch, so profiles are keyed by the token's
        // user.
        assertEquals("alexm", get("/profile/v1/profile/me", alex).data.get("screenName").asString)
        // A birthDate that is not a date is refused with error_validation.
        assertEquals("error_validation", Srv.json("PATCH", "/profile/v1/profile/me", """{"birthDate":"yesterday"}""", sam).error)
        assertEquals(401, get("/profile/v1/profile/me", Srv.anonymous()).code)
        // Asking for ids 1001 (SAM's sub, checked earlier) and 4242 returns only 1001.
        assertEquals(listOf("1001"), Srv.ids(get("/auth/users/public/1001,4242?clientId=palace-app", alex).list))
        // A social login with this provider token, sent without any access token, is refused with
        // invalid_grant.
        assertEquals("invalid_grant", Srv.json("POST", "/social/v1/auth/sociallogin",
            """{"providerName":"google","providerToken":"t","clientId":"palace-app","deviceId":"d"}""").error)
    }
}
