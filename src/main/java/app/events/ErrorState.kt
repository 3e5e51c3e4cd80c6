/*
 * FlaggedState singleton; receivers tell states apart only by which object arrives.
 */
package app.events

object ErrorState : FlaggedState()
