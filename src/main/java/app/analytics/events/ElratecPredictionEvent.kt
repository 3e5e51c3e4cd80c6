package app.analytics.events

import profileui.ReactiveUtils

/** Sets the tracked user (TrackerApi.setUser); null clears it. */
class ElratecPredictionEvent(val user: ReactiveUtils?) : TrackingEvent
