/*
 * Declares the screen-switching and Back handling calls that AuthFragment implements for the auth
 * flow.
 */
package auth

interface AuthNavigator {

    fun startAuthFlow()

    fun showSignUpWithEmail(email: String)

    fun handleBackPress(): Boolean

    fun showSignIn(email: String? = null)

    fun showProfileCompletion()
}
