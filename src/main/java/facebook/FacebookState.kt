package facebook

import com.facebook.login.p_2

/**
 * Holds the callback and login managers; both are null until assigned.
 */
internal object FacebookState {
    internal var callbackManager: l4.b_2? = null
    internal var loginManager: p_2? = null
}
