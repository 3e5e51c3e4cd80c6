/*
 * Holds the extended tracker, which must be set before it is read, and a single lazily built
 * broadcaster.
 */
package app.tracking2

import com.cysanix.tracker.core.TrackingBroadcaster

object TrackingHub {
    lateinit var trackingManager: ExtendedTracker
    val broadcaster: TrackingBroadcaster by lazy {
        TrackingBroadcaster()
    }
}
