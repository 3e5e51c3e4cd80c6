/*
 * Collects date and token helpers in one object: parsing goes through parseInstant, formatting
 * through the Date extension, and day bounds through the Calendar extensions. Durations and JWT
 * expiry are worked out here.
 */
package dates

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

/**
 * Date helpers. API dates are UTC ISO-8601 strings; the top-level forms are in Dates.kt.
 */
object DateUtils {

    /**
     * An API date (see [toDate]) as a date-time in the device's time zone, the zone
     * LocalDateTime.now() compares against. Null when absent or unparseable.
     */
    fun parseDate(date: String?): LocalDateTime? =
        date?.let { parseInstant(it) }?.atZone(ZoneId.systemDefault())?.toLocalDateTime()

    /**
     * Same as [parseDate].
     */
    @JvmStatic
    fun parse(date: String?): LocalDateTime? = parseDate(date)

    /**
     * Reads the start of [date] with [pattern], in UTC; null when it doesn't match.
     */
    fun parseDate(date: String, pattern: String): Date? = date.toDate(pattern)

    /**
     * See [Date.format].
     */
    fun format(date: Date, pattern: String): String = date.format(pattern)

    /**
     * Whole seconds as "m:ss", or "h:mm:ss" from an hour on, with [separator] between the parts:
     * 95 and ":" give "1:35". Negative values count as 0.
     */
    fun formatDuration(seconds: Int, separator: String): String {
        // Negative input is clamped first, so the divisions below never see a negative number.
        val total = seconds.coerceAtLeast(0)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        // Seconds are always two digits, and minutes are padded only when hours lead: 3725 gives
        // "1:02:05" and 65 gives "1:05".
        val tail = secs.toString().padStart(2, '0')
        return if (hours > 0) {
            hours.toString() + separator + minutes.toString().padStart(2, '0') + separator + tail
        } else {
            minutes.toString() + separator + tail
        }
    }

    /**
     * True when [date] is on today's date in the device's time zone.
     */
    fun isCurrent(date: LocalDateTime): Boolean = date.toLocalDate() == LocalDate.now()

    /**
     * Changes the calendar passed in; the extension's returned calendar is dropped, so callers
     * read the result from their own instance.
     */
    fun startOfDay(calendar: Calendar) {
        calendar.startOfDay()
    }

    fun endOfDay(calendar: Calendar) {
        calendar.endOfDay()
    }

    /**
     * True when [token] is a JWT (without "Bearer ") whose "exp" claim, in epoch seconds, is still
     * ahead, or that has none. Null, malformed and expired tokens are not valid.
     */
    fun isValid(token: String?): Boolean {
        // A JWT has three dot-separated parts, and only the middle one, the claims, is decoded;
        // two or four parts return false before any decoding.
        val payload = token?.split('.')?.takeIf { it.size == 3 }?.get(1) ?: return false
        return try {
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE), Charsets.UTF_8))
            // "exp" is in seconds and currentTimeMillis is in milliseconds, hence the ×1000: an
            // exp of 1700000000 is compared as 1700000000000 ms.
            !claims.has("exp") || claims.getLong("exp") * 1000 > System.currentTimeMillis()
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: JSONException) {
            false
        }
    }
}
