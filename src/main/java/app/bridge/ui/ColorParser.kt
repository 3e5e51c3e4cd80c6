/*
 * Turns theme colour strings into colour ints, and past date-times into short relative labels
 * built from string and plural resources. Dates older than yesterday fall back to a formatted
 * date. Both fuzzy formatters run the same chain of thresholds: one works on java.time values and
 * the other on epoch milliseconds. A link handler turns a web and deep link pair into one BridgeUi
 * screen event, and the top-level extension functions forward to the object.
 */
package app.bridge.ui

import android.content.Context
import android.graphics.Color
import app.articles.BridgeUi
import app.events2.ScreenEvent
import java.time.Duration
import java.time.LocalDateTime
import java.util.Date
import java.util.concurrent.TimeUnit
import uk.co.tallevel.fli.palace.R
import dates.format

/**
 * Helper functions to use around Bridge SDK integration.
 */
object ColorParser {

    /**
     * Returns null for null or empty input and for any string Color.parseColor rejects; Throwable
     * is caught, so no parse failure escapes.
     */
    fun parseColorOrNull(hexColor: String?): Int? {
        if (hexColor.isNullOrEmpty()) return null
        return try {
            Color.parseColor(hexColor)
        } catch (e: Throwable) {
            null
        }
    }

    fun formatFuzzyDateTime(date: LocalDateTime, context: Context): String {
        // A future date gives a negative duration, which passes the first check and shows the
        // "just now" text.
        val duration = Duration.between(date, LocalDateTime.now())
        // The branches below are tried in order, so each one only sees durations the earlier ones
        // rejected; e.g. 90 minutes fails the seconds and minutes checks, then hours is 1, giving
        // "1 " plus the hours plural.
        val justNow = duration.seconds.toInt() < 60
        val minutes = duration.toMinutes().toInt()
        val minutesAgo = minutes < 60
        val hours = duration.toHours().toInt()
        val hoursAgo = hours < 24
        // Since anything under 24 hours is caught earlier, only durations of 24 to 47 hours reach
        // this branch; 48 hours and more get the formatted date.
        val yesterday = duration.toDays().toInt() == 1

        return if (justNow) {
            context.getString(R.string.bridge_fuzzy_dates_just_now)
        } else if (minutesAgo) {
            // The same count is printed as the number and passed as the quantity that picks the
            // plural form.
            minutes.toString() + " " + context.resources.getQuantityString(R.plurals.bridge_fuzzy_dates_minutes_ago, minutes)
        } else if (hoursAgo) {
            hours.toString() + " " + context.resources.getQuantityString(R.plurals.bridge_fuzzy_dates_hours_ago, hours)
        } else if (yesterday) {
            context.getString(R.string.bridge_fuzzy_dates_yesterday)
        } else {
            val formatString = context.getString(R.string.bridge_fuzzy_dates_format)
            format(date, formatString)
        }
    }

    fun formatFuzzyDate(date: Date, context: Context): String {
        // Elapsed milliseconds; the TimeUnit conversions truncate, so 119,999 ms counts as 1
        // minute.
        val duration = System.currentTimeMillis() - date.time

        val justNow = TimeUnit.MILLISECONDS.toSeconds(duration) < 60
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration).toInt()
        val hours = TimeUnit.MILLISECONDS.toHours(duration).toInt()
        // These checks compare the Long results, while the displayed minutes and hours are
        // narrowed to Int.
        val minutesAgo = TimeUnit.MILLISECONDS.toMinutes(duration) < 60
        val hoursAgo = TimeUnit.MILLISECONDS.toHours(duration) < 24
        val yesterday = TimeUnit.MILLISECONDS.toDays(duration) == 1L

        return if (justNow) {
            context.getString(R.string.bridge_fuzzy_dates_just_now)
        } else if (minutesAgo) {
            minutes.toString() + " " + context.resources.getQuantityString(R.plurals.bridge_fuzzy_dates_minutes_ago, minutes)
        } else if (hoursAgo) {
            hours.toString() + " " + context.resources.getQuantityString(R.plurals.bridge_fuzzy_dates_hours_ago, hours)
        } else if (yesterday) {
            context.getString(R.string.bridge_fuzzy_dates_yesterday)
        } else {
            val formatString = context.getString(R.string.bridge_fuzzy_dates_format)
            format(date, formatString)
        }
    }

    /**
     * Dispatches at most one event per call, and none when both links are null or empty.
     */
    private object ValueChangeHandler : (String?, String?) -> Unit {

        override fun invoke(webUrl: String?, deepLinkUrl: String?) {
            // A deep link takes precedence over a web link.
            if (deepLinkUrl.isNullOrEmpty().not()) {
                BridgeUi.dispatchEvent(ScreenEvent.DeepLinkEvent(deepLinkUrl!!))
            } else if (webUrl.isNullOrEmpty().not()) {
                BridgeUi.dispatchEvent(ScreenEvent.WebLinkEvent(webUrl!!))
            }
        }
    }

    /**
     * Exposes the private handler through its plain function type.
     */
    val valueChangedHandler: (String?, String?) -> Unit = ValueChangeHandler
}

/** This colour string as a colour, or null (see [ColorParser.parseColorOrNull]). */
fun String?.parseColorOrNull(): Int? = ColorParser.parseColorOrNull(this)

fun LocalDateTime.formatFuzzyDateTime(context: Context): String = ColorParser.formatFuzzyDateTime(this, context)

fun Date.formatFuzzyDate(context: Context): String = ColorParser.formatFuzzyDate(this, context)
