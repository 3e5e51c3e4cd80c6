/*
 * Selects which of a name's two stored tokens is meant.
 */
package core.tokens

enum class TokenType {
    AUTH_TOKEN,
    REFRESH_TOKEN,
}
