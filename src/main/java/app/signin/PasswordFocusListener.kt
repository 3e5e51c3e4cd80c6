/*
 * Validates the password when its field loses focus; the view model publishes the outcome as
 * passwordInvalid.
 */
package app.signin

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class PasswordFocusListener(private val fragment: SignInFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Without a view the safe calls give null, and toString turns that into the text
            // "null".
            val password = fragment.view
                ?.findViewById<TextInputEditText>(R.id.elratec_sign_in_password)?.text.toString()
            fragment.viewModel.onPasswordFocusChanged(password)
        }
    }
}
