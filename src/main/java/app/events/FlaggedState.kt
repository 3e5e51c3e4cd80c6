/*
 * Sealed BusEvent base, so its subclasses are fixed and a when can be exhaustive.
 */
package app.events

sealed class FlaggedState : BusEvent()
