/*
 * Recomputes whether sign-in is allowed on every edit to the email field by reading both fields
 * and passing them to updateSignInEnabled; PasswordTextWatcher does the same for the other field,
 * so either edit refreshes the button state.
 */
package app.signin

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class EmailTextWatcher(private val fragment: SignInFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fragment.viewModel.updateSignInEnabled(
            fragment.requireView()
                .findViewById<TextInputEditText>(R.id.elratec_sign_in_email).text.toString(),
            fragment.requireView()
                .findViewById<TextInputEditText>(R.id.elratec_sign_in_password).text.toString()
        )
    }
}
