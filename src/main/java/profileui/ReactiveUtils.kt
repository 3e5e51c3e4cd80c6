/*
 * Shared helpers: a null check with a readable message, lock-free counters in the RxJava request
 * style, rethrowing of fatal JVM errors, and merging of team and fixture alerts into one flag per
 * fixture. In the counters, Long.MAX_VALUE means unbounded: both counters leave it as it is,
 * getAndAddCapped clamps sums that overflow, and produced never goes below zero. Both retry
 * compareAndSet until no other thread has changed the value in between.
 */
package profileui

import java.util.concurrent.atomic.AtomicLong

import app.alerts.Alert
import app.alerts.AlertTarget

import fixture.tags.FixtureInfo

import http.HttpStatus

import io.reactivex.plugins.RxJavaPlugins

fun <T> requireSet(field: T?, type: Class<T>) {
    // Throws IllegalStateException naming the type, for example "java.lang.String must be set". It
    // returns Unit, so callers still hold a nullable value.
    checkNotNull(field) { "${type.canonicalName} must be set" }
}

// Adds n to the current value, capped at Long.MAX_VALUE; returns the previous value.
internal fun AtomicLong.getAndAddCapped(n: Long): Long {
    while (true) {
        val current = get()
        if (current == Long.MAX_VALUE)
            return Long.MAX_VALUE
        val next = addCapped(current, n)
        if (compareAndSet(current, next)) {
            return current
        }
    }
}

internal fun addCapped(a: Long, b: Long): Long {
    val sum = a + b
    // Overflow wraps to a negative sum, for example (Long.MAX_VALUE - 1) + 5, and this is then
    // capped to Long.MAX_VALUE.
    return if (sum < 0) Long.MAX_VALUE else sum
}

// Subtracts n from the current value (never below zero); returns the new value.
internal fun AtomicLong.produced(n: Long) : Long {
    var p: Long
    var c: Long
    do {
        c = get()
        if (c == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }

        p = c - n

        if (p < 0) {
            // An overdraw is reported through RxJavaPlugins.onError instead of being thrown, and
            // then clamped. For example, c = 3 and n = 5 gives p = -2, which is reported and
            // stored as 0.
            RxJavaPlugins.onError(IllegalStateException("More produced than requested: $p"))
            p = 0
        }
    } while (!compareAndSet(c, p))
    return p
}

/**
 * Only these three types are rethrown; any other Throwable returns normally for the caller to
 * handle.
 */
fun Throwable.rethrowFatal() {
    when (this) {
        is VirtualMachineError -> throw this
        is ThreadDeath -> throw this
        is LinkageError -> throw this
    }
}

internal fun toTagMap(tags: List<Alert>, fixtures: List<FixtureInfo>): Map<String, Boolean> {
    val teamAlerts = mutableMapOf<String, Boolean>()
    val fixtureAlerts = mutableMapOf<String, Boolean>()
    tags.forEach { alert ->
        if (alert.type is AlertTarget.Team) {
            // A later alert for the same team id overwrites an earlier one, and a null value
            // counts as false.
            teamAlerts[(alert.type as AlertTarget.Team).teamId] = alert.value == true
        } else if (alert.type is AlertTarget.Fixture) {
            fixtureAlerts[(alert.type as AlertTarget.Fixture).fixtureId] = alert.value == true
        }
    }
    // associate keeps the last entry if fixtures repeat a fixtureId.
    return fixtures.associate {
        val team1Alert = teamAlerts[it.homeTeamId]
        val team2Alert = teamAlerts[it.awayTeamId]
        val fixtureAlert = fixtureAlerts[it.fixtureId]

        // A fixture alert overrides both teams. For example, with no fixture alert, home true and
        // away false give true; with a fixture alert of false, the result is false whatever the
        // teams say.
        val resolved = resolveBoolean(team1Alert, fixtureAlert) or resolveBoolean(team2Alert, fixtureAlert)

        return@associate it.fixtureId to resolved
    }
}

/**
 * A non-null fixture value is returned as is; only when it is null does the team value decide,
 * with null counting as false.
 */
internal fun resolveBoolean(team: Boolean?, fixture: Boolean?) =
    when (fixture) {
        true -> fixture == true
        false -> fixture == true
        null -> team == true
    }
