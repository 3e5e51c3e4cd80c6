/*
 * Pairs a key with a value that may be null. As a data class, it compares both fields.
 */
package deeplink

data class DeepLink(
    val key: String,
    val value: String?
)
