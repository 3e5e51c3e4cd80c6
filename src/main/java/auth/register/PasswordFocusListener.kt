/*
 * Validates the password through the view model whenever the field loses focus; gaining focus does
 * nothing.
 */
package auth.register

import android.view.View

class PasswordFocusListener(private val fragment: RegisterAccountFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.run {
            if (!hasFocus) {
                viewModel.leavePasswordField()
            }
        }
    }
}
