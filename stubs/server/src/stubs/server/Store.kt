package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The JSON documents of the data folder, read once per load. A date written as "now-7d@15:00", "now+90m" or "now"
 * is turned into an ISO date counted from [anchor] (the load time), so fixtures stay ahead and results behind.
 */
class Store(private val dir: File, val anchor: Long) {
    private val docs = mutableMapOf<String, JsonObject>()

    fun doc(name: String): JsonObject = docs.getOrPut(name) {
        val file = File(dir, name)
        if (!file.isFile) error("missing data file $file")
        resolveDates(JsonParser.parseString(file.readText())).asJsonObject
    }

    /** A list from a document, copied so that callers may change it. */
    fun list(doc: String, key: String): MutableList<JsonObject> = doc(doc).objs(key).map { it.deepCopy() }.toMutableList()

    fun file(relative: String): File? = File(dir, relative).canonicalFile
        .takeIf { it.isFile && it.path.startsWith(dir.canonicalPath + File.separator) }

    private fun resolveDates(e: JsonElement): JsonElement = when {
        e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(k, resolveDates(v)) } }
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(resolveDates(it)) } }
        e.isJsonPrimitive && e.asJsonPrimitive.isString ->
            Dates.relative(e.asString, anchor)?.let { JsonPrimitive(Dates.iso(it)) } ?: e
        else -> e
    }

    companion object {
        /** -Dstubs.server.data, else stubs/server/data found from the working directory upwards. */
        fun defaultDataDir(): File {
            System.getProperty("stubs.server.data")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                File(dir, "stubs/server/data").takeIf { it.isDirectory }?.let { return it }
                dir = dir.parentFile
            }
            return File("stubs/server/data")
        }
    }
}

object Dates {
    private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    private val RELATIVE = Regex("""now(?:([+-])(\d+)([mhd]))?(?:@(\d\d):(\d\d))?""")
    const val DAY = 86_400_000L

    fun iso(millis: Long): String = ISO.format(Instant.ofEpochMilli(millis))
    fun day(millis: Long): String = iso(millis).substring(0, 10)

    fun relative(text: String, anchor: Long): Long? {
        val m = RELATIVE.matchEntire(text) ?: return null
        val (sign, amount, unit, hour, minute) = m.destructured
        var t = anchor
        if (amount.isNotEmpty()) {
            val unitMillis = mapOf("m" to 60_000L, "h" to 3_600_000L, "d" to DAY).getValue(unit)
            t += (if (sign == "-") -1 else 1) * amount.toLong() * unitMillis
        }
        if (hour.isNotEmpty()) t = t - Math.floorMod(t, DAY) + (hour.toLong() * 60 + minute.toLong()) * 60_000
        return t
    }

    /** ISO instants with or without millis or zone, or a plain day (midnight UTC); null when unreadable. */
    fun parse(text: String?): Long? {
        if (text.isNullOrBlank()) return null
        return runCatching { Instant.parse(text).toEpochMilli() }
            .recoverCatching { LocalDateTime.parse(text.removeSuffix("Z")).toInstant(ZoneOffset.UTC).toEpochMilli() }
            .recoverCatching { LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() }
            .getOrNull()
    }

    fun parseParam(call: Call, name: String): Long? =
        call.q(name)?.let { parse(it) ?: fail(400, "invalid_request", "$name is not a date: ${call.q(name)}") }
}

fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.i(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt
fun JsonObject.b(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
fun JsonObject.o(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.objs(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.strs(key: String): List<String> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { !it.isJsonNull }?.map { it.asString } ?: emptyList()
fun JsonObject.date(key: String): Long? = Dates.parse(s(key))
fun JsonObject.id(): String = s("id") ?: error("record without id: $this")

fun JsonObject.put(key: String, value: Any?): JsonObject = apply {
    when (value) {
        null -> remove(key)
        is JsonElement -> add(key, value)
        is String -> addProperty(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        else -> add(key, Reply.gson.toJsonTree(value))
    }
}

fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> put(k, v) } }
fun jsonList(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(Reply.gson.toJsonTree(it)) } }
