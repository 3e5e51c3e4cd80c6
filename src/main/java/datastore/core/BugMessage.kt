/*
 * Singleton update message that UpdateCollector treats as an internal error.
 */
package datastore.core

internal object BugMessage : UpdateMessage<Nothing?>()
