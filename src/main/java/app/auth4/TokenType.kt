/*
 * Lists two token kinds as an enum: JWT and SESSION_ID.
 */
package app.auth4

enum class TokenType {
    JWT,
    SESSION_ID
}
