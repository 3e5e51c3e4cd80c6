/*
 * Drives the shared LocalServer over HTTP for the rules tests. It starts the server once, sends
 * every request through one OkHttp client and wraps each response in Res, whose getters re-parse
 * the body text on each access. get, json and form build on send by choosing the method and body;
 * tokens, login and anonymous run the token grants; ids pulls one field out of each element of an
 * array.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** The local server on a port of its own (a developer's server on 8790 may be running), driven over HTTP. */
internal object Srv {
    /**
     * Starts on first access, on the port given by the stubs.server.testPort system property or
     * else 18790; a non-numeric value there makes toInt throw.
     */
    val server: LocalServer by lazy { LocalServer.start(System.getProperty("stubs.server.testPort")?.toInt() ?: 18790) }
    /**
     * Redirects are not followed, so tests can read the 302 status and the Location header
     * themselves.
     */
    private val client = OkHttpClient.Builder().followRedirects(false).build()
    const val SAM = "sam.fletcher@example.com"
    const val SAM_PASSWORD = "Eagles1905!"
    const val ALEX = "alex.morgan@example.com"
    const val ALEX_PASSWORD = "Selhurst2024"

    /**
     * The body is read in full before the response closes. json, data, list and error parse it
     * again on every access and throw if it is not a JSON object.
     */
    class Res(val code: Int, val text: String, val location: String?, val cookie: String? = null) {
        val json: JsonObject get() = JsonParser.parseString(text).asJsonObject
        val data: JsonObject get() = json.getAsJsonObject("data")
        val list: JsonArray get() = json.getAsJsonArray("data")
        /**
         * Returns null when the body has no error object.
         */
        val error: String? get() = json.getAsJsonObject("error")?.get("code")?.asString
    }

    fun send(method: String, path: String, body: RequestBody? = null, token: String? = null, headers: Map<String, String> = emptyMap()): Res {
        // A token becomes a Bearer Authorization header. Extra headers are set after it, so an
        // extra Authorization header would replace the token's.
        val request = Request.Builder().url(server.baseUrl + path).method(method, body)
            .apply { token?.let { header("Authorization", "Bearer $it") }; headers.forEach { (k, v) -> header(k, v) } }.build()
        // use closes the response after the body is read; the body is asserted non-null.
        client.newCall(request).execute().use { return Res(it.code(), it.body()!!.string(), it.header("Location"), it.header("Set-Cookie")) }
    }

    fun get(path: String, token: String? = null, headers: Map<String, String> = emptyMap()) = send("GET", path, null, token, headers)
    fun json(method: String, path: String, body: String, token: String? = null) =
        send(method, path, RequestBody.create(MediaType.get("application/json"), body), token)
    fun form(path: String, vararg fields: Pair<String, String>) =
        send("POST", path, FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build())

    fun tokens(email: String, password: String) = form(
        "/auth/oauth/token", "grant_type" to "password", "client_id" to "palace-app",
        "username" to email, "password" to password, "deviceId" to "device-1"
    ).json

    /**
     * Takes access_token from a password grant; this throws if the grant failed and returned no
     * token.
     */
    fun login(email: String, password: String): String = tokens(email, password).get("access_token").asString
    fun anonymous(device: String = "device-1"): String = form(
        "/auth/oauth/token", "grant_type" to "anonymous", "client_id" to "palace-app", "deviceId" to device, "language" to "en"
    ).json.get("access_token").asString

    /**
     * The key defaults to "id"; the ticket-link tests pass other keys.
     */
    fun ids(array: JsonArray, key: String = "id") = array.map { it.asJsonObject.get(key).asString }
}
