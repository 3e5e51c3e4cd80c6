package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HS256 JSON Web Tokens (header.payload.signature, base64url without padding). */
object Jwt {
    private val secret = (System.getProperty("stubs.server.secret") ?: "palace-local-server-secret").toByteArray()
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    enum class Fault { MALFORMED, INVALID, EXPIRED }
    class Rejected(val fault: Fault) : Exception(fault.name, null, false, false)

    fun sign(claims: Map<String, Any?>): String {
        val header = encode("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encode(Reply.gson.toJson(claims.filterValues { it != null }).toByteArray())
        return "$header.$payload.${encode(mac("$header.$payload"))}"
    }

    /** The claims of a well-formed token signed here, not yet expired at [now]; otherwise [Rejected]. */
    fun verify(token: String, now: Long): JsonObject {
        val parts = token.split('.')
        if (parts.size != 3) throw Rejected(Fault.MALFORMED)
        val claims = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        } catch (e: Exception) {
            throw Rejected(Fault.MALFORMED)
        }
        if (!java.security.MessageDigest.isEqual(encode(mac("${parts[0]}.${parts[1]}")).toByteArray(), parts[2].toByteArray()))
            throw Rejected(Fault.INVALID)
        // A token without exp counts as expired here, because its exp reads as 0, while JWT makes
        // exp optional. Exp is in seconds and now in milliseconds, so exp 1,000 is rejected once
        // now reaches 1,000,000.
        if ((claims.get("exp")?.asLong ?: 0) * 1000 <= now) throw Rejected(Fault.EXPIRED)
        return claims
    }

    private fun encode(bytes: ByteArray) = encoder.encodeToString(bytes)
    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())
}

/** The caller a valid access token names: a stored user, or an anonymous device. */
class Principal(val subject: String, val user: JsonObject?, val claims: JsonObject) {
    val anonymous get() = user == null
    val userId get() = user?.i("id")
    fun entitled(entitlement: String) = user?.strs("entitlements")?.contains(entitlement) == true
}

/**
 * The ElraTec auth backend (oauth/token for the password, refresh_token, anonymous, register and authorization_code
 * grants, the users/ calls, web pages: sign-up for the code grant, forgotten password, the signed-in links' hand-over and
 * my account), the social login stand-in and the profile backend.
 * Errors use the codes com/cysanix/fs2/auth/ExceptionUtils maps.
 */
internal class AuthApi(private val backends: Backends) {
    private val server get() = backends.server
    val users = backends.store.list("accounts.json", "users")
    private val activeRefresh = mutableSetOf<String>()
    private val codes = mutableMapOf<String, JsonObject>()
    private val resends = mutableMapOf<Int, Int>()

    private val sessionCookie = "elratec_session"

    /** Mails the backends would send (verification, password reset, ticket account links); read at GET auth/outbox. */
    val outbox = mutableListOf<JsonObject>()

    fun user(id: Int?) = users.firstOrNull { it.i("id") == id }
    private fun userByEmail(email: String?) = users.firstOrNull { it.s("email").equals(email?.trim(), ignoreCase = true) }

    fun mail(to: String, kind: String, link: String) {
        outbox += json("to" to to, "kind" to kind, "link" to link, "sentAt" to Dates.iso(server.now()))
    }

    // ---- tokens ----

    private val accessTtl get() = System.getProperty("stubs.server.tokenSeconds")?.toLong() ?: 3600L

    private fun roles(user: JsonObject?): List<String> = if (user == null) listOf("ROLE_ANONYMOUS_*") else buildList {
        add("ROLE_USER_*")
        if (user.b("verified")) add("ROLE_VERIFIED_*")
        if (listOf("firstName", "lastName", "birthDate").all { !user.s(it).isNullOrBlank() }) add("ROLE_PROFILECOMPLETE_*")
        user.strs("entitlements").forEach { add("ROLE_${it.uppercase()}_*") }
    }

    private fun issue(user: JsonObject?, clientId: String, deviceId: String): Map<String, Any> {
        val now = server.now() / 1000
        val subject = user?.i("id")?.toString() ?: "anonymous-$deviceId"
        val common = mapOf("sub" to subject, "client_id" to clientId, "device_id" to deviceId, "iat" to now)
        val jti = UUID.randomUUID().toString()
        val access = Jwt.sign(
            common + mapOf(
                "typ" to "access", "jti" to jti, "exp" to now + accessTtl, "authorities" to roles(user),
                "email" to user?.s("email"), "first_name" to user?.s("firstName"), "last_name" to user?.s("lastName")
            )
        )
        val refreshJti = UUID.randomUUID().toString()
        activeRefresh += refreshJti
        val refresh = Jwt.sign(common + mapOf("typ" to "refresh", "jti" to refreshJti, "exp" to now + 30 * 86_400))
        return mapOf(
            "access_token" to access, "token_type" to "bearer", "refresh_token" to refresh,
            "expires_in" to accessTtl, "scope" to "read write", "jti" to jti
        )
    }

    /**
     * The caller named by the Authorization header, or null without one. A bad token answers 400 with the
     * access_token_* codes on the ElraTec calls ([elratec]) and 401 elsewhere.
     */
    fun principal(call: Call, elratec: Boolean = false): Principal? = principalOf(call.token(), elratec)

    fun principalOf(token: String?, elratec: Boolean = false): Principal? {
        token ?: return null
        val status = if (elratec) 400 else 401
        val claims = try {
            Jwt.verify(token, server.now())
        } catch (e: Jwt.Rejected) {
            fail(status, "access_token_${e.fault.name.lowercase()}", "access token ${e.fault.name.lowercase()}")
        }
        if (claims.s("typ") != "access") fail(status, "access_token_invalid", "not an access token")
        val subject = claims.s("sub")!!
        if (subject.startsWith("anonymous-")) return Principal(subject, null, claims)
        val user = user(subject.toIntOrNull()) ?: fail(status, "access_token_invalid", "unknown user")
        return Principal(subject, user, claims)
    }

    /** A signed-in (not anonymous) user; 401 otherwise. */
    fun requireUser(call: Call, elratec: Boolean = false): Principal {
        val principal = principal(call, elratec) ?: fail(401, "unauthorized", "sign-in required")
        if (principal.anonymous) fail(401, "unauthorized", "an anonymous token can't do this")
        return principal
    }

    // ---- routes ----

    fun authRoutes(r: Router) {
        r.post("oauth/token") { call -> call.ok(token(call.form())) }
        r.post("users/forgotPassword") { call ->
            call.q("clientId") ?: fail(400, "client_id_required", "clientId is required")
            sendReset(userByEmail(call.json().s("email")) ?: fail(404, "user_not_found", "no account with this e-mail"))
            call.ok(json("status" to "success", "message" to "password reset e-mail sent"))
        }
        r.on("GET", "users/resetPassword") { call -> resetPage(call, null) }
        r.post("users/resetPassword") { call ->
            val form = call.form()
            val code = codes[form["code"]]?.takeIf { it.s("kind") == "reset" && it.get("exp").asLong > server.now() }
                ?: return@post resetPage(call, "This link has expired.")
            val password = form["password"].orEmpty()
            if (!validPassword(password)) return@post resetPage(call, "Passwords need at least 8 characters.")
            user(code.i("userId"))!!.put("password", password)
            codes.remove(form["code"])
            Reply.html(server, "<html><body><p>Your password has been changed.</p></body></html>")
        }
        r.post("users/me/resendVerification") { call ->
            val user = requireUser(call, elratec = true).user!!
            if (user.b("verified")) fail(400, "account_verified", "this account is already verified")
            val count = (resends[user.i("id")!!] ?: 0) + 1
            if (count > 3) fail(403, "max_verification_email", "too many verification e-mails")
            resends[user.i("id")!!] = count
            sendVerification(user)
            call.ok(json("status" to "success", "message" to "verification e-mail sent"))
        }
        r.get("users/verify") { call ->
            val code = codes.remove(call.q("code") ?: "")?.takeIf { it.s("kind") == "verify" } ?: notFound("verification code")
            user(code.i("userId"))!!.put("verified", true)
            Reply.html(server, "<html><body><p>Your e-mail address is verified.</p></body></html>")
        }
        r.post("users/me/changePassword") { call ->
            val user = requireUser(call, elratec = true).user!!
            val body = call.json()
            if (body.s("oldPassword") != user.s("password")) fail(401, "password_incorrect", "the current password is wrong")
            val password = body.s("newPassword").orEmpty()
            if (!validPassword(password)) fail(400, "password_invalid", "passwords need at least 8 characters")
            user.put("password", password)
            call.ok(json("status" to "success", "data" to "password changed"))
        }
        r.post("users/me/changeEmail") { call ->
            val user = requireUser(call, elratec = true).user!!
            val body = call.json()
            if (body.s("password") != user.s("password")) fail(401, "password_incorrect", "the password is wrong")
            val email = body.s("email").orEmpty().trim()
            if (!validEmail(email)) fail(400, "email_invalid", "not an e-mail address")
            if (email.equals(user.s("email"), ignoreCase = true)) fail(400, "email_same", "this is the current e-mail")
            if (userByEmail(email) != null) fail(400, "email_used", "another account uses this e-mail")
            user.put("email", email).put("verified", false)
            sendVerification(user)
            call.ok(json("status" to "success", "data" to "e-mail changed"))
        }
        r.get("users/public/{ids}") { call ->
            requireUser(call, elratec = true)
            call.q("clientId") ?: fail(400, "client_id_required", "clientId is required")
            val found = call.p("ids").split(',').mapNotNull { user(it.trim().toIntOrNull()) }
            call.ok(json("status" to "success", "data" to found.map { u ->
                mapOf(
                    "id" to u.i("id"), "firstName" to u.s("firstName"), "lastName" to u.s("lastName"),
                    "screenName" to u.s("screenName"), "profilePicture" to u.s("profilePicture")
                )
            }))
        }
        webPages(r)
        r.get("register") { call -> registerPage(call.url.queryParameter("client_id"), call.url.queryParameter("redirect_uri"), call.url.queryParameter("state"), null) }
        r.post("register") { call -> register(call) }
        r.get("outbox") { call ->
            val to = call.q("to")
            call.ok(json("status" to "success", "data" to outbox.filter { to == null || it.s("to").equals(to, true) }))
        }
    }

    private fun token(form: Map<String, String>): Map<String, Any> {
        // A missing grant_type or client_id answers 401 here; OAuth 2 answers a missing parameter
        // with 400 invalid_request.
        val grant = form["grant_type"]?.takeIf { it.isNotBlank() } ?: fail(401, "grant_type_missing", "grant_type is required")
        val clientId = form["client_id"]?.takeIf { it.isNotBlank() } ?: fail(401, "client_id_missing", "client_id is required")
        val deviceId = (form["deviceId"] ?: form["device_id"])?.takeIf { it.isNotBlank() }
            ?: fail(400, "device_id_missing", "deviceId is required")
        // Besides the OAuth 2 password, refresh_token and authorization_code grants, the
        // non-standard anonymous and register grants also issue tokens, and every grant needs a
        // device id. An unknown grant gets grant_type_unsupported, not OAuth 2's
        // unsupported_grant_type.
        return when (grant) {
            "password" -> {
                val user = userByEmail(form["username"]) ?: fail(404, "user_not_found", "no account with this e-mail")
                if (form["password"] != user.s("password")) fail(401, "password_incorrect", "the password is wrong")
                issue(user, clientId, deviceId)
            }
            "refresh_token" -> {
                // Refresh failures answer with refresh_token_* codes rather than OAuth 2's
                // invalid_grant.
                val claims = try {
                    Jwt.verify(form["refresh_token"].orEmpty(), server.now())
                } catch (e: Jwt.Rejected) {
                    fail(400, "refresh_token_${e.fault.name.lowercase()}", "refresh token ${e.fault.name.lowercase()}")
                }
                if (claims.s("typ") != "refresh" || claims.s("jti") !in activeRefresh)
                    fail(400, "refresh_token_invalid", "this refresh token is not valid")
                if (claims.s("client_id") != clientId) fail(400, "refresh_token_wrong_client", "issued to another client")
                // Each refresh token works once: the answer carries its successor.
                activeRefresh.remove(claims.s("jti"))
                val subject = claims.s("sub")!!
                val user = if (subject.startsWith("anonymous-")) null
                else user(subject.toIntOrNull()) ?: fail(400, "refresh_token_invalid", "unknown user")
                issue(user, clientId, deviceId)
            }
            "anonymous" -> issue(null, clientId, deviceId)
            "register" -> {
                val email = form["username"].orEmpty().trim()
                issue(createUser(email, form["password"].orEmpty(), form["language"]), clientId, deviceId)
            }
            "authorization_code" -> {
                val key = form["code"]?.takeIf { it.isNotBlank() } ?: fail(400, "code_required", "code is required")
                // An unknown, expired, reused or mismatched code answers
                // invalid_authorization_code or invalid_redirect_uri, where OAuth 2 uses
                // invalid_grant.
                val code = codes[key]?.takeIf { it.s("kind") == "auth" && it.get("exp").asLong > server.now() }
                    ?: fail(400, "invalid_authorization_code", "unknown or expired code")
                if (code.s("clientId") != clientId) fail(400, "invalid_authorization_code", "code issued to another client")
                if (code.s("redirectUri") != form["redirect_uri"]) fail(400, "invalid_redirect_uri", "redirect_uri differs")
                codes.remove(key)
                issue(user(code.i("userId")), clientId, deviceId)
            }
            else -> fail(400, "grant_type_unsupported", "unsupported grant_type $grant")
        }
    }

    private fun validEmail(email: String) = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""").matches(email)
    private fun validPassword(password: String) = password.length >= 8

    private fun createUser(email: String, password: String, language: String?): JsonObject {
        if (!validEmail(email)) fail(400, "email_invalid", "not an e-mail address")
        if (!validPassword(password)) fail(400, "password_invalid", "passwords need at least 8 characters")
        if (userByEmail(email) != null) fail(400, "account_exists", "an account with this e-mail exists")
        val user = json(
            "id" to (users.mapNotNull { it.i("id") }.maxOrNull() ?: 1000) + 1, "email" to email, "password" to password,
            "verified" to false, "language" to language, "entitlements" to emptyList<String>()
        )
        users += user
        sendVerification(user)
        return user
    }

    private fun sendReset(user: JsonObject) {
        val code = UUID.randomUUID().toString()
        codes[code] = json("kind" to "reset", "userId" to user.i("id"), "exp" to server.now() + 3_600_000)
        mail(user.s("email")!!, "password_reset", "$BASE/auth/users/resetPassword?code=$code")
    }

    private fun sendVerification(user: JsonObject) {
        val code = UUID.randomUUID().toString()
        codes[code] = json("kind" to "verify", "userId" to user.i("id"))
        mail(user.s("email")!!, "verification", "$BASE/auth/users/verify?code=$code")
    }

    // ---- web pages: forgotten password, the signed-in links' hand-over (base_webview_auth_url), my account ----

    private fun esc(s: String?) = s.orEmpty().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    private fun forgotPage(error: String?, code: Int = 200) = Reply.html(
        server, """<html><body><h1>Forgotten password</h1>${error?.let { "<p class=\"error\">$it</p>" } ?: ""}
        <form method="post" action="$BASE/auth/forgot-password"><input name="email" type="email" placeholder="E-mail">
        <button type="submit">Send reset link</button></form></body></html>""", code
    )

    private fun webPages(r: Router) {
        r.get("forgot-password") { forgotPage(null) }
        r.post("forgot-password") { call ->
            val user = userByEmail(call.form()["email"]) ?: return@post forgotPage("No account uses this e-mail address.", 404)
            sendReset(user)
            Reply.html(server, "<html><body><p>We have sent you a link to reset your password.</p></body></html>")
        }
        // Any valid token hands over (the app wraps every link it has a token for, anonymous ones too) as a session
        // cookie. The app puts url last, unencoded: all after "url=" is the target, with its own query.
        r.get("webview") { call ->
            val token = call.q("access_token") ?: fail(400, "invalid_request", "access_token is required")
            principalOf(token, elratec = true)
            val url = call.url.encodedQuery()?.substringAfter("url=", "")?.let { java.net.URLDecoder.decode(it, "UTF-8") }
                ?.takeIf { it.startsWith("http") } ?: fail(400, "invalid_request", "url is required")
            Reply(302, ByteArray(0), "text/plain", mapOf("Location" to url, "Set-Cookie" to "$sessionCookie=$token; Path=/auth; HttpOnly"))
        }
        r.get("account") { call ->
            val token = call.header("Cookie")?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("$sessionCookie=") }
                ?.substringAfter('=') ?: call.token()
            val user = principalOf(token, elratec = true)?.user ?: fail(401, "unauthorized", "sign-in required")
            Reply.html(server, """<html><body><h1>My account</h1><dl>
                <dt>Name</dt><dd>${esc(user.s("firstName"))} ${esc(user.s("lastName"))}</dd><dt>E-mail</dt><dd>${esc(user.s("email"))}</dd>
                <dt>Screen name</dt><dd>${esc(user.s("screenName"))}</dd><dt>E-mail verified</dt><dd>${if (user.b("verified")) "Yes" else "No"}</dd>
                </dl><p><a href="$BASE/auth/forgot-password">Change your password</a></p></body></html>""")
        }
    }

    // ---- sign-up page for the authorization code grant (registration_web_url) ----

    private fun registerPage(clientId: String?, redirect: String?, state: String?, error: String?, code: Int = 200): Reply {
        if (clientId.isNullOrBlank() || redirect.isNullOrBlank()) fail(400, "invalid_request", "client_id and redirect_uri are required")
        return Reply.html(
            server, """<html><body><h1>Create your account</h1>${error?.let { "<p class=\"error\">${esc(it)}</p>" } ?: ""}
            <form method="post" action="$BASE/auth/register">
            <input type="hidden" name="client_id" value="${esc(clientId)}"><input type="hidden" name="redirect_uri" value="${esc(redirect)}">
            <input type="hidden" name="state" value="${esc(state)}">
            <input name="email" type="email" placeholder="E-mail"><input name="password" type="password" placeholder="Password">
            <button type="submit">Create account</button></form></body></html>""", code
        )
    }

    private fun register(call: Call): Reply {
        val form = call.form()
        val user = try {
            createUser(form["email"].orEmpty().trim(), form["password"].orEmpty(), null)
        } catch (e: HttpError) {
            val message = Reply.gson.fromJson(String(e.reply.body), JsonObject::class.java).s("message")
            return registerPage(form["client_id"], form["redirect_uri"], form["state"], message, 400)
        }
        val code = UUID.randomUUID().toString().replace("-", "")
        codes[code] = json(
            "kind" to "auth", "userId" to user.i("id"), "clientId" to form["client_id"],
            "redirectUri" to form["redirect_uri"], "exp" to server.now() + 600_000
        )
        // The code and state go in the redirect's fragment, where OAuth 2's code grant puts them
        // in the query; a missing state is sent as an empty value.
        val location = "${form["redirect_uri"]}#code=$code&state=${form["state"].orEmpty()}"
        return Reply(302, ByteArray(0), "text/plain", mapOf("Location" to location))
    }

    private fun resetPage(call: Call, error: String?) = Reply.html(
        server, """<html><body>${error?.let { "<p class=\"error\">$it</p>" } ?: ""}<form method="post" action="$BASE/auth/users/resetPassword">
        <input type="hidden" name="code" value="${(call.q("code") ?: call.form()["code"]).orEmpty().replace("\"", "")}">
        <input name="password" type="password"><button type="submit">Set password</button></form></body></html>""",
        if (error == null) 200 else 400
    )

    // ---- social login: the sign-in providers are stand-ins, so a provider token can never be checked ----

    fun socialRoutes(r: Router) {
        r.post("v1/auth/sociallogin") { call ->
            val body = call.json()
            listOf("providerName", "providerToken", "clientId", "deviceId").forEach {
                if (body.s(it).isNullOrBlank()) fail(400, "error_validation", "$it is required")
            }
            fail(400, "invalid_grant", "${body.s("providerName")} sign-in is not available on the local server")
        }
    }

    // ---- profile: v1/profile/me for the token's user ----

    private val profileFields = listOf(
        "firstName", "lastName", "screenName", "birthDate", "gender", "address1", "address2",
        "town", "region", "country", "postcode", "contactNumber", "otherNames", "language"
    )

    private var pictures = 0

    fun profileRoutes(r: Router) {
        r.get("v1/profile/me") { call -> call.ok(profile(requireUser(call, elratec = true).user!!)) }
        val update = { call: Call ->
            val user = requireUser(call, elratec = true).user!!
            val body = call.json()
            body.s("birthDate")?.let { if (Dates.parse(it) == null) fail(400, "error_validation", "birthDate must be yyyy-MM-dd") }
            body.s("gender")?.let { if (it !in listOf("M", "F", "O", "U")) fail(400, "error_validation", "gender must be M, F, O or U") }
            profileFields.forEach { f -> body.s(f)?.let { user.put(f, it) } }
            // The app sends the picked file ({"path": …}), not its bytes: it becomes a new picture URL of this server.
            body.get("profilePicture")?.takeUnless { it.isJsonNull }?.let { user.put("profilePicture", "$BASE/img/avatar-${user.i("id")}-${++pictures}.png") }
            call.ok(profile(user))
        }
        r.on("PATCH", "v1/profile/me", update)
        r.on("PUT", "v1/profile/me", update)
    }

    private fun profile(user: JsonObject) = json(
        "status" to "success",
        "data" to json(
            "id" to user.i("id"), "email" to user.s("email"), "profilePictureUrl" to user.s("profilePicture"),
            *profileFields.map { it to user.s(it) }.toTypedArray()
        )
    )
}
