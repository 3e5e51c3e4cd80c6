/*
 * Data-free BusEvent singleton that sits outside both FlaggedState and SealedEvent.
 */
package app.events

object IdleState : BusEvent()
