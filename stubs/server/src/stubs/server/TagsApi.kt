package stubs.server

import com.google.gson.JsonObject

/**
 * Notification tags (com/cysanix/notification/tags/core TagsService): devices per client, created once (409
 * device_exists after that), updated with PATCH, and their tags merged by name; expired tags are left out of reads.
 */
internal class TagsApi(private val backends: Backends) {
    private val server get() = backends.server

    /** "clientId/deviceId" -> device record; its "tags" are kept as name -> tag. */
    private val devices = mutableMapOf<String, JsonObject>()
    private val tags = mutableMapOf<String, MutableMap<String, JsonObject>>()

    private fun key(call: Call) = "${call.p("clientId")}/${call.p("deviceId")}"
    private fun device(call: Call) = devices[key(call)] ?: fail(404, "device_not_found", "device ${call.p("deviceId")} is not registered")

    private fun apply(key: String, body: JsonObject) {
        val device = devices.getValue(key)
        body.entrySet().filter { it.key != "tags" && !it.value.isJsonNull }.forEach { (k, v) -> device.add(k, v) }
        body.objs("tags").forEach { tag ->
            val name = tag.s("name") ?: fail(400, "error_validation", "every tag needs a name")
            if (!tag.has("value") || tag.get("value").isJsonNull) fail(400, "error_validation", "tag $name needs a value")
            tag.s("expiry")?.let { if (Dates.parse(it) == null) fail(400, "error_validation", "tag $name: bad expiry") }
            tags.getOrPut(key) { linkedMapOf() }[name] = json("name" to name, "value" to tag.get("value"), "expiry" to tag.s("expiry"))
        }
        device.put("updatedAt", Dates.iso(server.now()))
    }

    fun routes(r: Router) {
        r.post("v1/{clientId}/user-devices") { call ->
            val body = call.json()
            val deviceId = body.s("deviceId") ?: fail(400, "error_validation", "deviceId is required")
            val key = "${call.p("clientId")}/$deviceId"
            if (key in devices) fail(409, "device_exists", "device $deviceId is already registered")
            devices[key] = json("deviceId" to deviceId, "createdAt" to Dates.iso(server.now()))
            apply(key, body)
            call.ok(json(), 201)
        }
        r.on("PATCH", "v1/{clientId}/user-devices/{deviceId}") { call ->
            device(call)
            val owner = backends.auth.principal(call)
            apply(key(call), call.json())
            owner?.let { devices.getValue(key(call)).put("subject", it.subject) }
            call.ok(json())
        }
        r.get("v1/{clientId}/user-devices/{deviceId}/tags") { call ->
            device(call)
            val now = server.now()
            val live = tags[key(call)].orEmpty().values.filter { (it.date("expiry") ?: Long.MAX_VALUE) > now }
            call.ok(mapOf("data" to live))
        }
        r.post("v1/{clientId}/user-devices/{deviceId}/tags/remove") { call ->
            device(call)
            val names = call.json().strs("tagNames")
            tags[key(call)]?.keys?.removeAll(names.toSet())
            call.ok(json())
        }
    }
}
