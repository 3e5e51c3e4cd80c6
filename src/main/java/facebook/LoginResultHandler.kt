/*
 * Adapts a login callback to three lambdas: cancel and error pass straight through, and success
 * forwards only the access token, wrapped in a FacebookLoginResult.
 */
package facebook

import com.facebook.FacebookException
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult

class LoginResultHandler(
    private val onCancel: () -> Unit,
    private val onError: (FacebookException?) -> Unit,
    private val onSuccess: (FacebookLoginResult) -> Unit
) : FacebookCallback<LoginResult> {
    override fun onCancel() = this.onCancel.invoke()

    override fun onError(e: FacebookException?) = this.onError.invoke(e)

    override fun onSuccess(loginResult: LoginResult) = onSuccess.invoke(FacebookLoginResult(loginResult.accessToken.token))
}
