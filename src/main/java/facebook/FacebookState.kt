package facebook

import com.facebook.CallbackManager
import com.facebook.login.LoginManager

/**
 * Holds the callback and login managers the login screen registers with.
 */
internal object FacebookState {
    internal var callbackManager: CallbackManager = CallbackManager.Factory.create()
    internal var loginManager: LoginManager = LoginManager.getInstance()
}
