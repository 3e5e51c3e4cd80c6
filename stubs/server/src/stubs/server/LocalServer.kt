package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder

/**
 * Stands in for the app's REST backends (Bridge CMS, Opta football, video, fan engagement, auth, profile, notification
 * tags and ticketing) on this machine's loopback. One MockWebServer whose dispatcher routes each request by its first
 * path segment, one prefix per backend (see [Backends]). Data is read from stubs/server/data; votes, users, devices
 * and ticket changes are kept in memory until [reset] or a restart.
 */
class LocalServer private constructor(val port: Int, private val dataDir: File) {
    val baseUrl = "http://localhost:$port"
    private val web = MockWebServer()

    /** Added to the wall clock for every "now" the server uses (token expiry, match status, poll windows). */
    @Volatile
    var clockOffsetMillis = 0L

    @Volatile
    internal lateinit var backends: Backends

    fun now() = System.currentTimeMillis() + clockOffsetMillis

    /** Base URL of one backend, e.g. prefix("opta") = http://localhost:8790/opta/ */
    fun prefix(name: String) = "$baseUrl/$name/"

    /** Reloads the data folder and forgets every recorded vote, user, token, device and ticket change. */
    @Synchronized
    fun reset() {
        clockOffsetMillis = 0
        backends = Backends(this, Store(dataDir, now()))
    }

    private fun dispatch(request: RecordedRequest): MockResponse {
        val reply = try {
            val call = Call(this, request)
            synchronized(this) { backends.route(call) }
        } catch (e: HttpError) {
            e.reply
        } catch (e: Exception) {
            Reply.error(500, "server_error", e.toString())
        }
        return reply.toMock()
    }

    private fun startWeb() {
        reset()
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@LocalServer.dispatch(request)
        }
        web.start(InetAddress.getByName("localhost"), port)
    }

    companion object {
        const val DEFAULT_PORT = 8790
        private val running = mutableMapOf<Int, LocalServer>()

        /** MockWebServer logs every request at INFO; kept here so the level setting is not collected away. */
        private val webLog = java.util.logging.Logger.getLogger(MockWebServer::class.java.name)
            .apply { level = java.util.logging.Level.WARNING }

        /** Starts the server on [port], or returns the one already running there. */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun start(port: Int = DEFAULT_PORT, dataDir: File = Store.defaultDataDir()): LocalServer =
            running.getOrPut(port) { LocalServer(port, dataDir).also { it.startWeb() } }

        /** Stops the server on [port] (all of them without one). */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun stop(port: Int? = null) {
            running.filterKeys { port == null || it == port }.forEach { (p, server) -> server.web.shutdown(); running.remove(p) }
        }
    }
}

/** Start command: mvn exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.LocalServerKt [-Dstubs.server.port=8790] */
fun main() {
    val port = System.getProperty("stubs.server.port")?.toInt() ?: LocalServer.DEFAULT_PORT
    val server = LocalServer.start(port)
    println("Local server on ${server.baseUrl}/ (data: ${Store.defaultDataDir()}); Ctrl-C stops it")
    Thread.currentThread().join()
}

class HttpError(val reply: Reply) : RuntimeException(null, null, false, false)

fun fail(code: Int, error: String, message: String): Nothing = throw HttpError(Reply.error(code, error, message))

fun notFound(what: String): Nothing = fail(404, "not_found", "$what not found")

class Reply(val code: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap()) {
    fun toMock(): MockResponse = MockResponse().setResponseCode(code).setHeader("Content-Type", type)
        .apply { this@Reply.headers.forEach { (k, v) -> setHeader(k, v) } }
        .setBody(Buffer().write(body))

    companion object {
        val gson = GsonBuilder().disableHtmlEscaping().create()!!
        private const val JSON = "application/json; charset=utf-8"

        /** Every error has the shape the app's error mappers read: {"status","error":{"code"},"message"}. */
        fun error(code: Int, error: String, message: String) = Reply(
            code, gson.toJson(mapOf("status" to "error", "error" to mapOf("code" to error), "message" to message))
                .toByteArray(), JSON
        )

        fun json(server: LocalServer, data: Any?, code: Int = 200) =
            Reply(code, gson.toJson(data).replace(BASE, server.baseUrl).toByteArray(), JSON)

        fun html(server: LocalServer, page: String, code: Int = 200) =
            Reply(code, page.replace(BASE, server.baseUrl).toByteArray(), "text/html; charset=utf-8")
    }
}

/** Written in data files and answers wherever a URL points back at this server; replaced by its base URL. */
const val BASE = "{base}"

class Call(val server: LocalServer, request: RecordedRequest) {
    val method: String = request.method ?: "GET"
    val url: HttpUrl = request.requestUrl ?: fail(400, "invalid_request", "bad request line")
    val segments = url.pathSegments().filter { it.isNotEmpty() }
    val params = mutableMapOf<String, String>()
    private val headers = request.headers
    val body: String = request.body.readUtf8()

    fun p(name: String) = params.getValue(name)
    fun header(name: String): String? = headers[name]
    fun q(name: String): String? = url.queryParameter(name)?.takeIf { it.isNotBlank() }

    /** Repeated parameters and comma-separated values alike: status=a&status=b or status=a,b */
    fun qList(name: String): List<String> = url.queryParameterValues(name).filterNotNull()
        .flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() && it != "null" }

    fun qInt(name: String): Int? = q(name)?.let { it.toIntOrNull() ?: fail(400, "invalid_request", "$name must be a number") }
    fun qBool(name: String): Boolean? = q(name)?.toBoolean()

    fun json(): JsonObject = try {
        JsonParser.parseString(body).asJsonObject
    } catch (e: Exception) {
        fail(400, "error_json", "body must be a JSON object")
    }

    fun form(): Map<String, String> = body.split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** The Authorization value without its "Bearer " prefixes (some callers add it twice). */
    fun token(): String? {
        var t = header("Authorization")?.trim() ?: return null
        while (t.startsWith("Bearer ", ignoreCase = true)) t = t.substring(7).trim()
        return t.takeIf { it.isNotEmpty() && it != "null" }
    }

    fun ok(data: Any?, code: Int = 200) = Reply.json(server, data, code)
}

/** Routes one backend's paths; patterns use {name} for a path parameter. The first matching route wins. */
class Router {
    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun on(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, pattern.split('/').filter { it.isNotEmpty() }, handler)
    }

    fun get(pattern: String, handler: (Call) -> Reply) = on("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Reply) = on("POST", pattern, handler)

    fun dispatch(call: Call, segments: List<String>): Reply? {
        var pathKnown = false
        for (route in routes) {
            if (route.parts.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.parts.indices.all { i ->
                val part = route.parts[i]
                if (part.startsWith("{")) {
                    params[part.trim('{', '}')] = segments[i]; true
                } else part == segments[i]
            }
            if (!matches) continue
            pathKnown = true
            if (route.method != call.method) continue
            call.params.clear()
            call.params.putAll(params)
            return route.handler(call)
        }
        return if (pathKnown) fail(405, "method_not_allowed", "${call.method} not allowed here") else null
    }
}

/** Pages a list: page counts from 0; a null size means everything. */
fun <T> List<T>.page(page: Int?, size: Int?): List<T> {
    if (size == null) return this
    if (size <= 0 || (page ?: 0) < 0) fail(400, "invalid_request", "page must be >= 0 and size > 0")
    return drop((page ?: 0) * size).take(size)
}

/** All backends of one data load, and the prefix each is served under. */
internal class Backends(val server: LocalServer, val store: Store) {
    val auth = AuthApi(this)
    val bridge = BridgeApi(this)
    val opta = OptaApi(this)
    val video = VideoApi(this)
    val fan = FanApi(this)
    val tags = TagsApi(this)
    val tickets = TicketsApi(this)

    private val prefixes: Map<String, Router> = mapOf(
        "bridge" to Router().also(bridge::cmsRoutes),
        "opta" to Router().also(opta::matchRoutes).also(opta::standingsRoutes),
        "standings" to Router().also(opta::standingsRoutes),
        "nonopta" to Router().also(opta::nonOptaRoutes),
        "broadcasters" to Router().also(opta::broadcasterRoutes),
        "cysadex" to Router().also(video::cysaDexRoutes),
        "live" to Router().also(video::liveRoutes),
        "session" to Router().also(video::sessionRoutes),
        "stream" to Router().also(video::streamRoutes),
        "streamdrm" to Router().also(video::drmRoutes),
        "youtube" to Router().also(video::youTubeRoutes),
        "marketing" to Router().also(fan::marketingRoutes),
        "motm" to Router().also(fan::motmRoutes),
        "motm-banner" to Router().also(fan::bannerRoutes),
        "bar" to Router().also(fan::barRoutes),
        "auth" to Router().also(auth::authRoutes),
        "social" to Router().also(auth::socialRoutes),
        "profile" to Router().also(auth::profileRoutes),
        "tags" to Router().also(tags::routes),
        "tickets" to Router().also(tickets::routes),
        "img" to Router().also(::imageRoutes),
        "forms" to Router().also(bridge::formAssetRoutes),
    )

    /** Paths the app's services declare absolute ("/v2/polls", "/provider/...") land on the root. */
    private val root = Router().also(bridge::rootRoutes)

    fun route(call: Call): Reply {
        val segments = call.segments
        return prefixes[segments.firstOrNull()]?.dispatch(call, segments.drop(1))
            ?: root.dispatch(call, segments)
            ?: notFound("${call.method} /${segments.joinToString("/")}")
    }

    /** Placeholder pictures (crests, players, thumbnails): a PNG drawn from the name, so every URL in the data loads. */
    private fun imageRoutes(r: Router) {
        r.get("{name}") { call ->
            val name = call.p("name")
            if (!name.endsWith(".png")) notFound("image $name")
            val size = (call.qInt("width") ?: 96).coerceIn(8, 512)
            val image = java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB)
            val g = image.createGraphics()
            g.color = java.awt.Color(name.hashCode() or 0x404040)
            g.fillRect(0, 0, size, size)
            g.dispose()
            val out = java.io.ByteArrayOutputStream()
            javax.imageio.ImageIO.write(image, "png", out)
            Reply(200, out.toByteArray(), "image/png")
        }
    }
}
