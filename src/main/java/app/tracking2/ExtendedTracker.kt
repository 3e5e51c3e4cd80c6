/*
 * A tracker contract that adds trackAll, which takes any number of TrackerApi instances, to every
 * TrackerApi method.
 */
package app.tracking2

interface ExtendedTracker : TrackerApi {
    fun trackAll(vararg trackers: TrackerApi)
}
