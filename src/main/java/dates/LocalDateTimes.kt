package dates

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * This date-time, read in the device's time zone, as a Date (the form ContentItem carries).
 */
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())
