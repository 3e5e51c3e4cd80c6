/*
 * Carries an Int; as a plain class, CountEvent(3) != CountEvent(3) by identity.
 */
package app.events

class CountEvent(val count: Int) : SealedEvent()
