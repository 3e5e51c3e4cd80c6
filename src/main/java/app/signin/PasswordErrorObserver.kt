/*
 * Shows or clears the password field's error text whenever passwordInvalid changes, mirroring the
 * email observer.
 */
package app.signin

import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import uk.co.tallevel.fli.palace.R

class PasswordErrorObserver(private val fragment: SignInFragment) : Observer<Boolean> {

    override fun onChanged(passwordInvalid: Boolean?) {
        // Only true sets the error; false or null clears it.
        if (passwordInvalid == true) {
            fragment.requireView()
                .findViewById<TextInputLayout>(R.id.sign_in_password_layout).error =
                fragment.getString(R.string.elratec_auth_ui__sign_in_password_error)
        } else {
            fragment.requireView()
                .findViewById<TextInputLayout>(R.id.sign_in_password_layout).error =
                null
        }
    }
}
