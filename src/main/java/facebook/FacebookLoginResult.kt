/*
 * Holds the access token string passed on after a successful login.
 */
package facebook

data class FacebookLoginResult(val token: String?)
