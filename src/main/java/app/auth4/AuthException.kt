/*
 * Defines a throwable type carrying no message, cause or fields.
 */
package app.auth4

class AuthException : Throwable()
