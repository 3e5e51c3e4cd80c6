/*
 * Stores the customer id in a private SharedPreferences file. Instances come only from
 * create(context), which opens that file by its fixed name.
 */
package com.cysanix.video.stream.core

import android.content.Context
import android.content.SharedPreferences

internal class StreamSharedPreferences private constructor(private val sharedPreferences: SharedPreferences): StreamPreferences {

    companion object {

        private const val PREFS_NAME = "ICStreamPreferences"
        private const val PREF_CUSTOMER_ID = "PREF_CUSTOMER_ID"

        fun create(context: Context): StreamSharedPreferences {
            val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return StreamSharedPreferences(sharedPreferences)
        }
    }

    /**
     * Returns null when no value is stored. apply() updates memory at once and writes to disk
     * asynchronously.
     */
    override var customerId: String?
        get() = sharedPreferences.getString(PREF_CUSTOMER_ID, null)
        set(value) { sharedPreferences.edit().putString(PREF_CUSTOMER_ID, value).apply() }
}
