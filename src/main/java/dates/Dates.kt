/*
 * Implements the app's date parsing and formatting on java.time and SimpleDateFormat. Every read
 * without a pattern goes through parseInstant and comes out as an Instant, a Date or the UTC
 * string; display formats use the device's zone and locale. The Calendar helpers change the
 * receiver and return it, so calls can be chained.
 */
package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The API's timestamp pattern. Its 'Z' is a literal, so the time must really be UTC.
 */
private const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

/**
 * ISO-8601 date-time with an optional "Z", "+01:00" or "+0100" offset.
 */
private val ISO_DATE_TIME: DateTimeFormatter = DateTimeFormatterBuilder()
    .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
    .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
    .toFormatter(Locale.US)

/**
 * A new formatter on every call, pinned to UTC and the US locale, so no SimpleDateFormat is shared
 * between threads and the digits don't depend on the device language.
 */
private fun utcFormat(pattern: String) =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * An ISO-8601 date-time as an instant; without an offset it is taken as UTC. Null when it doesn't
 * parse.
 */
internal fun parseInstant(text: String): Instant? = try {
    // Throws DateTimeParseException when nothing matches; the catch below turns that into null.
    val parsed = ISO_DATE_TIME.parse(text)
    // Offset seconds are present only when one of the optional offset sections matched: "+01:00"
    // gives 3600, so 19:45 becomes 18:45Z; with no offset the time is taken as UTC.
    val offset = if (parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
        ZoneOffset.ofTotalSeconds(parsed.get(ChronoField.OFFSET_SECONDS))
    } else {
        ZoneOffset.UTC
    }
    LocalDateTime.from(parsed).toInstant(offset)
} catch (e: DateTimeParseException) {
    null
}

/**
 * Formats with a SimpleDateFormat pattern. A pattern ending in a literal 'Z' (an API timestamp,
 * e.g. "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") is written in UTC; any other pattern is for display, in the
 * device's time zone and language.
 */
fun Date.format(pattern: String): String =
    if (pattern.endsWith("'Z'")) {
        // Strings meant for the API are written in UTC, so the literal Z in the output is true.
        utcFormat(pattern).format(this)
    } else {
        // A SimpleDateFormat without a zone set uses the device's default zone.
        SimpleDateFormat(pattern, Locale.getDefault()).format(this)
    }

/**
 * Same as [Date.format].
 */
@JvmName("formatDate")
fun format(date: Date, pattern: String): String = date.format(pattern)

/**
 * Formats with a java.time pattern in the device's language, e.g. "yyyy-MM-dd" or "HH:mm".
 */
fun LocalDateTime.format(pattern: String): String =
    DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(this)

/**
 * Same as [LocalDateTime.format].
 */
@JvmName("formatLocalDateTime")
fun format(date: LocalDateTime, pattern: String): String = date.format(pattern)

/**
 * Reads an API date. Without a pattern it is ISO-8601 ("2024-05-01T19:45:00Z",
 * "2024-05-01T19:45:00.000+01:00"; no offset means UTC). With a pattern the start of the string is
 * matched strictly and read as UTC. Null when it doesn't parse.
 */
fun String.toDate(pattern: String? = null): Date? =
    if (pattern == null) {
        // toEpochMilli drops any digits past milliseconds.
        parseInstant(this)?.let { Date(it.toEpochMilli()) }
    } else {
        try {
            // Non-lenient parsing rejects out-of-range fields: "2024-13-01" with "yyyy-MM-dd"
            // gives null instead of rolling over into the next year.
            utcFormat(pattern).apply { isLenient = false }.parse(this)
        } catch (e: ParseException) {
            null
        }
    }

/**
 * This API date (see [toDate]) as a UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" string; unchanged when it
 * doesn't parse.
 */
fun String.toUtcDateString(): String = toDate()?.format(UTC_PATTERN) ?: this

/**
 * Moves the calendar to 00:00:00.000 of its day.
 */
fun Calendar.startOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Moves the calendar to 23:59:59.999 of its day.
 */
fun Calendar.endOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

/**
 * True when [calendar] falls on the same day as [other] (now by default), in the calendar's time
 * zone.
 */
fun isSameDay(calendar: Calendar, other: Date = Date()): Boolean {
    // Cloning leaves the caller's calendar where it was and keeps its time zone, so both days are
    // read in the same zone.
    val day = (calendar.clone() as Calendar).apply { time = other }
    // ERA, YEAR and DAY_OF_YEAR together pin down a day: Dec 31 and Jan 1 differ in both YEAR and
    // DAY_OF_YEAR.
    return day.get(Calendar.ERA) == calendar.get(Calendar.ERA) &&
        day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
        day.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
}
