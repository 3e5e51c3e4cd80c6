package facebook

import com.facebook.FacebookException
import l4.c_2

/**
 * Adapts three lambdas to the login callback, passing on only the result's token on success.
 */
class LoginResultHandler(
    private val onCancel: () -> Unit,
    private val onError: (FacebookException?) -> Unit,
    private val onSuccess: (FacebookLoginResult) -> Unit
) : c_2<h5.f_2> {
    override fun a() = this.onCancel.invoke()

    override fun b(e: FacebookException?) = this.onError.invoke(e)

    override fun onSuccess(loginResult: h5.f_2) = onSuccess.invoke(FacebookLoginResult(loginResult.a.e))
}
