/*
 * Checks the per-device tag store under a client path: creating a device with tags, refusing a
 * second create, merging patched tags by name, removing tags by name, hiding expired tags, and
 * answering 404 for an unknown device or client.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get

class TagsRulesTest {
    @Before
    fun reset() = Srv.server.reset()

    /**
     * Returns the device's tags as a name-to-value map; if a name appeared twice, the last value
     * would win.
     */
    private fun tags(device: String) = get("/tags/v1/CPFC/user-devices/$device/tags").list
        .associate { it.asJsonObject.get("name").asString to it.asJsonObject.get("value").asString }

    @Test
    fun eachDeviceKeepsItsOwnMergedTags() {
        // An expiry one minute before the server's now, so the "old" tag is already expired and
        // never shows up.
        val expired = Dates.iso(Srv.server.now() - 60_000)
        val create = { device: String, tags: String ->
            Srv.json("POST", "/tags/v1/CPFC/user-devices", """{"deviceId":"$device","platform":"ANDROID","tags":[$tags]}""")
        }
        assertEquals(201, create("d1", """{"name":"news","value":"1"},{"name":"old","value":"x","expiry":"$expired"}""").code)
        assertEquals("device_exists", create("d1", "").error)
        assertEquals(201, create("d2", """{"name":"news","value":"2"}""").code)

        // The patch replaces news and adds a tag; the boolean true comes back as the string
        // "true".
        val patch = Srv.json("PATCH", "/tags/v1/CPFC/user-devices/d1", """{"tags":[{"name":"news","value":"3"},{"name":"fixture_2367005","value":true}]}""")
        assertEquals(200, patch.code)
        assertEquals(mapOf("news" to "3", "fixture_2367005" to "true"), tags("d1"))
        // d2 keeps its own news value, unaffected by d1's patch.
        assertEquals(mapOf("news" to "2"), tags("d2"))
        Srv.json("POST", "/tags/v1/CPFC/user-devices/d1/tags/remove", """{"tagNames":["news"]}""")
        assertEquals(mapOf("fixture_2367005" to "true"), tags("d1"))
        // An unknown device and an unknown client both give 404.
        assertEquals(404, get("/tags/v1/CPFC/user-devices/d9/tags").code)
        assertEquals(404, get("/tags/v1/OTHER/user-devices/d1/tags").code)
    }
}
