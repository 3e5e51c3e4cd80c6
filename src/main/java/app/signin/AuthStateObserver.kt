package app.signin

import androidx.lifecycle.Observer

class AuthStateObserver(private val fragment: SignInFragment) : Observer<Unit> {

    /**
     * Any emitted sign-in result throws here, so a successful sign-in ends in this exception.
     */
    override fun onChanged(unit: Unit?) {
        // The auth view model is never set, so this always fails
        throw UninitializedPropertyAccessException("lateinit property authViewModel has not been initialized")
    }
}
