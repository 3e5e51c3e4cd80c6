/*
 * Another FlaggedState singleton; it has no fields, only a type to match.
 */
package app.events

object OfflineState : FlaggedState()
