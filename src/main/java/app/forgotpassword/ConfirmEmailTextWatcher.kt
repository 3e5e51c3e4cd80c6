/*
 * Watches the confirmation field and, on every change, passes the current text of both e-mail
 * fields to the fragment's view model, which recomputes whether the send button is enabled.
 */
package app.forgotpassword

import android.text.Editable
import android.text.TextWatcher
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*

/**
 * The confirmation field's twin of ValidationTextWatcher: each keystroke re-checks both fields.
 */
class ConfirmEmailTextWatcher(private val fragment: ForgotPasswordFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    // Reads both fields from the fragment's views instead of using charSequence, so the check
    // always sees the current e-mail field as well.
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        ForgotPasswordFragment.viewModelOf(fragment).validateEmails(
            fragment.forgot_password_email.text.toString(),
            fragment.forgot_password_confirm_email.text.toString()
        )
    }
}
