/*
 * Shows or clears the email field's error message whenever the view model's emailInvalid value
 * changes.
 */
package app.signin

import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import uk.co.tallevel.fli.palace.R

class EmailErrorObserver(private val fragment: SignInFragment) : Observer<Boolean> {

    override fun onChanged(emailInvalid: Boolean?) {
        // Null is treated like false, so an unset value clears the error.
        if (emailInvalid == true) {
            fragment.requireView().findViewById<TextInputLayout>(R.id.sign_in_email_layout).error =
                fragment.getString(R.string.elratec_auth_ui__sign_in_email_error)
        } else {
            fragment.requireView().findViewById<TextInputLayout>(R.id.sign_in_email_layout).error =
                null
        }
    }
}
