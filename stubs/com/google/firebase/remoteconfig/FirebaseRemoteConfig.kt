// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which the mirror does not serve.
// Holds the in-app defaults; there is no remote fetch, so the active values are the defaults. Those are the app's
// defaults resource (res/xml/remote_config_defaults.xml, read once from the running application, as the real SDK
// reads its context from FirebaseApp) plus whatever the app sets through setDefaultsAsync.
// Like the real class, a missing key reads as "", false or 0.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.Resources
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, Any>()
    private var appDefaultsRead = false

    /** Sets in-app default values (the real call returns a Task; nobody reads it here). */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        // Merges into earlier defaults, whereas the SDK replaces the whole defaults set with the
        // new map.
        synchronized(values) { values.putAll(defaults) }
    }

    /** Sets the in-app defaults from an XML resource of the running application (`<entry><key/><value/></entry>`). */
    fun setDefaultsAsync(resourceId: Int) {
        val app = application() ?: return
        val defaults = readDefaults(app.resources, resourceId)
        synchronized(values) { values.putAll(defaults) }
    }

    /** Nothing is fetched, so there is nothing new to activate. */
    fun activate(): Boolean = false

    fun getString(key: String): String = value(key)?.toString() ?: ""

    /**
     * Only "true" in any case and "1" read as true here; the SDK also takes "t", "yes", "y" and
     * "on".
     */
    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        null -> false
        else -> v.toString().equals("true", ignoreCase = true) || v.toString() == "1"
    }

    fun getLong(key: String): Long = when (val v = value(key)) {
        is Number -> v.toLong()
        null -> 0L
        else -> v.toString().toLongOrNull() ?: 0L
    }

    fun getDouble(key: String): Double = when (val v = value(key)) {
        is Number -> v.toDouble()
        null -> 0.0
        else -> v.toString().toDoubleOrNull() ?: 0.0
    }

    private fun value(key: String): Any? = synchronized(values) { values[key] }

    /** Reads the app's defaults resource once; values the app set itself stay. */
    private fun readAppDefaults() {
        synchronized(values) {
            if (appDefaultsRead) return
            val app = application() ?: return
            appDefaultsRead = true
            val id = app.resources.getIdentifier(DEFAULTS_RESOURCE, "xml", app.packageName)
            if (id != 0) readDefaults(app.resources, id).forEach { (k, v) -> values.putIfAbsent(k, v) }
        }
    }

    private fun readDefaults(resources: Resources, resourceId: Int): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        resources.getXml(resourceId).use { parser ->
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when {
                    parser.eventType == XmlPullParser.START_TAG && parser.name == "key" -> key = parser.nextText().trim()
                    parser.eventType == XmlPullParser.START_TAG && parser.name == "value" -> value = parser.nextText()
                    parser.eventType == XmlPullParser.END_TAG && parser.name == "entry" -> {
                        key?.let { out[it] = value ?: "" }
                        key = null
                        value = null
                    }
                }
            }
        }
        return out
    }

    /** The running application (what FirebaseApp would hold), or null outside one. */
    private fun application(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: ReflectiveOperationException) {
        null
    }

    companion object {
        private const val DEFAULTS_RESOURCE = "remote_config_defaults"
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance.also { it.readAppDefaults() }
    }
}
