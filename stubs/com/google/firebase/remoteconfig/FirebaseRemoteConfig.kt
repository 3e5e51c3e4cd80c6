// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which the mirror does not serve.
// Holds the in-app defaults the app sets; there is no remote fetch, so the active values are the defaults.
// Like the real class, a missing key reads as "", false or 0.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, Any>()

    /** Sets the in-app default values (the real call returns a Task; nobody reads it here). */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        synchronized(values) { values.putAll(defaults) }
    }

    /** Nothing is fetched, so there is nothing new to activate. */
    fun activate(): Boolean = false

    fun getString(key: String): String = value(key)?.toString() ?: ""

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

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
