/*
 * FlaggedState singleton holding no fields; only its identity carries meaning.
 */
package app.events

object LoadingState : FlaggedState()
