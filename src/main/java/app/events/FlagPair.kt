/*
 * Two booleans where second defaults to false, so FlagPair(true) holds true, false.
 */
package app.events

class FlagPair(
    val first: Boolean,
    val second: Boolean = false,
) : SealedEvent()
