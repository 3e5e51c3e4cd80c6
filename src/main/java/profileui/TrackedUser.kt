package profileui

/**
 * The user handed to the trackers' setUser and registerUser (ElratecPredictionEvent, EmptyEvent).
 * No tracker reads anything of it yet.
 */
class ReactiveUtils
