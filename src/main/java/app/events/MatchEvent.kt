/*
 * Carries a match id string; a plain class, so equality is by reference.
 */
package app.events

class MatchEvent(val matchId: String) : SealedEvent()
