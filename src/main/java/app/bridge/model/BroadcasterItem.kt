/*
 * Immutable value holding one broadcaster name, compared by value.
 */
package app.bridge.model

data class BroadcasterItem(val name: String)
