/*
 * Sealed base of the update messages, letting when() over them be exhaustive.
 */
package datastore.core

internal sealed class UpdateMessage<T : Any?>
