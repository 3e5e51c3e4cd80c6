/*
 * On every edit of the email field, checks both fields together by passing the email and
 * confirm-email texts to the view model's validateEmails. The before and after callbacks do
 * nothing.
 */
package app.forgotpassword

import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*

class ValidationTextWatcher(private val fragment: ForgotPasswordFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        val viewModel = ForgotPasswordFragment.viewModelOf(fragment)
        val emailInput = fragment.forgot_password_email
        val email = emailInput.text.toString()
        val confirmEmailInput = fragment.forgot_password_confirm_email
        viewModel.validateEmails(email, confirmEmailInput.text.toString())
    }
}
