/*
 * FlaggedState singleton with no payload, distinguished only by its type.
 */
package app.events

object SuccessState : FlaggedState()
