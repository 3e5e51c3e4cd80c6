// The maker's utility library com.incrowd.icutils (not published anywhere reachable), written here from its callers.
package com.incrowd.icutils.utils.ui

/**
 * A one-shot UI event: a value handed to the view through LiveData or a view state, which the view
 * acts on once and not again when the same value is delivered after a configuration change.
 *
 * [content] stays readable for callers that only peek at the value.
 */
class UIEvent<out T>(val content: T) {

    /**
     * Goes from false to true once and is never reset.
     */
    private var consumed = false

    /**
     * Returns [content] the first time it is called and null on every later call, so whoever
     * consumes the event first is the only one to handle it.
     */
    @Synchronized
    fun consume(): T? {
        // If T is nullable and content is null, the first call also returns null. Consumers then
        // cannot tell it apart from an event that was already consumed.
        if (consumed) return null
        consumed = true
        return content
    }
}
