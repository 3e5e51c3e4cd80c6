package app.ui.support

/**
 * A value that may be absent: what app.ui.support.TokenStore.loginEvents carries, the saved token
 * after a login or null after a logout.
 */
data class Optional<T>(val value: T?)
