/*
 * Exercises DateUtils and its extension functions with the default zone set to Europe/London and
 * the locale to UK, and restores both afterwards so later tests get the JVM's own values. Parsing
 * turns API strings in any offset notation into local times or Dates. Display patterns format in
 * the device zone, while the API timestamp pattern comes out in UTC. The day helpers, the JWT
 * expiry check and the duration formatter are each checked on edge inputs.
 */
package dates

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.LocalDateTime
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Robolectric for android.util.Base64 and org.json, used by the token check. The device is in
 * London (UTC+1 in May) with an English locale.
 */
@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    /**
     * These are read when the test instance is built, which is before setUp changes them, so
     * tearDown can restore the JVM's own defaults.
     */
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        Locale.setDefault(Locale.UK)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    /**
     * Makes a Date from an ISO instant, so the expected value does not depend on the default zone.
     */
    private fun utc(text: String) = Date(Instant.parse(text).toEpochMilli())

    private fun london(year: Int, month: Int, day: Int, hour: Int, minute: Int): Calendar =
        Calendar.getInstance().apply {
            // clear() zeroes the seconds and milliseconds that getInstance fills in and that set
            // would leave alone; month is shifted because Calendar counts from 0.
            clear()
            set(year, month - 1, day, hour, minute)
        }

    @Test
    fun apiDatesAreReadAsInstantsAndShownInTheDeviceZone() {
        val evening = LocalDateTime.of(2024, 5, 1, 20, 45)
        // 19:45 UTC reads as 20:45 because London is one hour ahead in May, and each variant below
        // is the same instant in another offset notation.
        assertEquals(evening, DateUtils.parseDate("2024-05-01T19:45:00Z"))
        assertEquals(evening, DateUtils.parseDate("2024-05-01T19:45:00.000Z"))
        assertEquals(evening, DateUtils.parseDate("2024-05-01T21:45:00+02:00"))
        assertEquals(evening, DateUtils.parseDate("2024-05-01T19:45:00+0000"))
        // No offset means UTC.
        assertEquals(evening, DateUtils.parseDate("2024-05-01T19:45:00"))

        // 20:45 at +01:00 is 19:45 UTC, so the result equals that UTC instant.
        assertEquals(utc("2024-05-01T19:45:00Z"), "2024-05-01T20:45:00.000+01:00".toDate())
        // A pattern matches the start of the string and is read as UTC.
        assertEquals(utc("2024-05-01T19:45:00Z"), DateUtils.parseDate("2024-05-01T19:45:00.000Z", "yyyy-MM-dd'T'HH:mm:ss"))
        assertEquals(utc("2024-05-01T19:45:00.123Z"), "2024-05-01T19:45:00.123Z".toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
    }

    @Test
    fun badInputParsesToNull() {
        assertNull(DateUtils.parseDate(null))
        assertNull(DateUtils.parseDate(""))
        assertNull(DateUtils.parseDate("tomorrow"))
        // Month 13 gives null instead of rolling over into the next year.
        assertNull(DateUtils.parseDate("2024-13-01T00:00:00Z"))
        assertNull("2024-05-01".toDate())
        // The pattern requires milliseconds, which this string lacks, so parsing fails.
        assertNull("2024-05-01T19:45:00Z".toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        assertNull(DateUtils.parseDate("01/05/2024", "yyyy-MM-dd'T'HH:mm:ss"))
    }

    @Test
    fun patternsFormatForDisplayInTheDeviceZoneAndApiTimestampsInUtc() {
        // 00:30 on 2 May in London.
        val date = utc("2024-05-01T23:30:00Z")
        // The local time has already passed midnight, so the weekday and day number come from
        // London rather than UTC.
        assertEquals("Thu 2/5", DateUtils.format(date, "EEE d/M"))
        assertEquals("00:30", date.format("HH:mm"))
        assertEquals("2024-05-01T23:30:00.000Z", format(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        // Formatting and then parsing with the API pattern gives back the same instant, so the two
        // directions agree.
        assertEquals("2024-05-01T23:30:00.000Z", date.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").toDate()?.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

        val kickoff = LocalDateTime.of(2024, 5, 2, 0, 30)
        // A LocalDateTime has no zone, so its fields are formatted as they stand.
        assertEquals("02/05", format(kickoff, "dd/MM"))
        assertEquals("2024-05-02", kickoff.format("yyyy-MM-dd"))

        // 20:00 at +01:00 is 19:00 UTC, and input that does not parse comes back unchanged rather
        // than null.
        assertEquals("2024-05-01T19:00:00.000Z", "2024-05-01T20:00:00.000+01:00".toUtcDateString())
        assertEquals("not a date", "not a date".toUtcDateString())
    }

    @Test
    fun startAndEndOfDayBoundTheCalendarsLocalDay() {
        // The calendar is set to 15:20:00.500 local time; startOfDay changes it in place to local
        // midnight, which is 23:00 UTC the evening before.
        val calendar = london(2024, 5, 1, 15, 20).apply { set(Calendar.MILLISECOND, 500) }
        DateUtils.startOfDay(calendar)
        assertEquals("2024-04-30T23:00:00.000Z", calendar.time.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
        // endOfDay returns the same calendar it changed, now set to the last millisecond of the
        // local day, 22:59:59.999 UTC.
        assertSame(calendar, calendar.endOfDay())
        assertEquals("2024-05-01T22:59:59.999Z", calendar.time.format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
    }

    @Test
    fun sameDayAndCurrentCompareLocalCalendarDays() {
        val lateEvening = london(2024, 5, 1, 23, 30)
        // 23:30 and 00:10 fall near opposite ends of the same local day, and the third case shows
        // that the year is compared as well as the month and day.
        assertTrue(isSameDay(lateEvening, london(2024, 5, 1, 0, 10).time))
        assertFalse(isSameDay(lateEvening, london(2024, 5, 2, 0, 10).time))
        assertFalse(isSameDay(lateEvening, london(2025, 5, 1, 23, 30).time))
        // The one-argument form compares against the current time.
        assertTrue(isSameDay(Calendar.getInstance()))

        val now = LocalDateTime.now()
        // The same time one day earlier or one day later does not count as current.
        assertTrue(DateUtils.isCurrent(now))
        assertFalse(DateUtils.isCurrent(now.minusDays(1)))
        assertFalse(DateUtils.isCurrent(now.plusDays(1)))
    }

    @Test
    fun tokenIsValidUntilItsJwtExpires() {
        // Builds a token from base64url parts with a fixed third segment; isValid is expected to
        // accept it without a real signature.
        fun jwt(payload: String): String {
            val encoder = Base64.getUrlEncoder().withoutPadding()
            return listOf("""{"alg":"HS256"}""", payload)
                .joinToString(".") { encoder.encodeToString(it.toByteArray()) } + ".signature"
        }
        val now = System.currentTimeMillis() / 1000
        assertTrue(DateUtils.isValid(jwt("""{"sub":"fan","exp":${now + 3600}}""")))
        assertFalse(DateUtils.isValid(jwt("""{"sub":"fan","exp":${now - 60}}""")))
        // A token with no exp claim counts as valid, while malformed tokens and payloads that are
        // not JSON count as invalid.
        assertTrue(DateUtils.isValid(jwt("""{"sub":"fan"}""")))
        assertFalse(DateUtils.isValid(null))
        assertFalse(DateUtils.isValid(""))
        assertFalse(DateUtils.isValid("not-a-jwt"))
        assertFalse(DateUtils.isValid(jwt("not json")))
    }

    @Test
    fun durationsAreMinutesAndSecondsWithHoursWhenNeeded() {
        // 95 s gives 1:35 and 3725 s gives 1:02:05: the hours part appears only when it is
        // non-zero, minutes are padded only after hours, and seconds are always two digits.
        assertEquals("1:35", DateUtils.formatDuration(95, ":"))
        assertEquals("0:00", DateUtils.formatDuration(0, ":"))
        assertEquals("1:02:05", DateUtils.formatDuration(3725, ":"))
        assertEquals("0.07", DateUtils.formatDuration(7, "."))
        // Negative input comes out as zero.
        assertEquals("0:00", DateUtils.formatDuration(-3, ":"))
    }
}
