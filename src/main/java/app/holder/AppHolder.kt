package app.holder

import android.app.Application
import app.bar.model.BarEntry

/**
 * The first read of app caches whatever application holds at that moment.
 */
object AppHolder {
    /** Set at start (AppStart). */
    lateinit var application: Application

    val app: Application by lazy { application }

    /** The fan-score bar the video lists' ElraTecBarView shows; its request (payload) is set at start. */
    val elraTecBar = BarEntry()
}
