/*
 * Shows or clears the error under the email field as emailError changes, using the same message
 * resource as the confirm field.
 */
package app.forgotpassword

import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*
import uk.co.tallevel.fli.palace.R

class EmailErrorObserver(private val fragment: ForgotPasswordFragment) : Observer<Boolean> {

    override fun onChanged(error: Boolean?) {
        // Only true shows the message; false and null clear it.
        if(error == true) {
            fragment.forgot_password_email_layout.error = fragment.getString(R.string.elratec_auth_ui__forgot_password_email_error)
        } else {
            fragment.forgot_password_email_layout.error = null
        }
    }
}
