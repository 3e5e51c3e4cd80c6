/*
 * Declares a contract for objects exposing one read-only token string.
 */
package app.auth4

interface TokenHolder {
    val token: String
}
