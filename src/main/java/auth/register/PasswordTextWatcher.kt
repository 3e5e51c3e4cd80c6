/*
 * Passes the password field's current text to the view model on each change; it is revalidated
 * there only while an error is showing.
 */
package auth.register

import android.text.Editable
import android.text.TextWatcher

class PasswordTextWatcher(private val fragment: RegisterAccountFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fragment.viewModel.changePasswordText(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
