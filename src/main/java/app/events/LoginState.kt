/*
 * Data-free FlaggedState singleton, one of the states a BusEvent receiver can match.
 */
package app.events

object LoginState : FlaggedState()
