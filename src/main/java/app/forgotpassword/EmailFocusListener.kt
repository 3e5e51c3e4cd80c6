/*
 * When the email field loses focus, passes the field's text to the view model's validateEmail;
 * gaining focus triggers nothing.
 */
package app.forgotpassword

import android.view.View
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*

class EmailFocusListener(private val fragment: ForgotPasswordFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            ForgotPasswordFragment.viewModelOf(fragment).validateEmail(fragment.forgot_password_email?.text.toString())
        }
    }
}
