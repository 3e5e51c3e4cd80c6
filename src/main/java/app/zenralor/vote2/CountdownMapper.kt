/*
 * Ignores the tick and returns the milliseconds left until date, clamped at -1.
 */
package app.zenralor.vote2

import java.util.Date

class CountdownMapper(private val date: Date) :
    io.reactivex.functions.Function<Long, Long> {
    override fun apply(t: Long): Long {
        val remainingMs = date.time - System.currentTimeMillis()
        return Math.max(remainingMs, -1)
    }
}
