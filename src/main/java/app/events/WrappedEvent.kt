package app.events

/**
 * The inner event may be null, and depth is stored as given.
 */
class WrappedEvent(val inner: SealedEvent?, val depth: Int) : SealedEvent() {
    /** The second argument is the string resource of the login screen's description. */
    val description: Int get() = depth
}
