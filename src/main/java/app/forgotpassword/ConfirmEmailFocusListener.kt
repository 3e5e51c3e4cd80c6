/*
 * When the confirm-email field loses focus, passes its current text to the view model's
 * validateConfirmEmail; gaining focus does nothing.
 */
package app.forgotpassword

import android.view.View
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*

class ConfirmEmailFocusListener(private val fragment: ForgotPasswordFragment) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val viewModel = ForgotPasswordFragment.viewModelOf(fragment)
            val confirmEmailInput = fragment.forgot_password_confirm_email
            // If the field is null, the safe call gives null and toString turns it into the text
            // "null", which is then validated.
            val confirmEmail = confirmEmailInput?.text.toString()
            viewModel.validateConfirmEmail(confirmEmail)
        }
    }
}
