/*
 * One of FlaggedState's singletons; it carries no data beyond its type.
 */
package app.events

object EmptyState : FlaggedState()
