package app.holder

import android.app.Application

/**
 * The first read of app caches whatever application holds at that moment.
 */
object AppHolder {
    private lateinit var application: Application

    val app: Application by lazy { application }
}
