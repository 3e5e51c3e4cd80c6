package app.signin

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import auth.AuthViewModel

class AuthStateObserver(private val fragment: SignInFragment) : Observer<Unit> {

    /**
     * A successful sign-in is reported to the hosting auth screen through the activity's
     * AuthViewModel.
     */
    override fun onChanged(unit: Unit?) {
        ViewModelProvider(fragment.requireActivity())[AuthViewModel::class.java].authMessage.value =
            AuthViewModel.AuthMessage.LOGIN_SUCCESS
    }
}
