/*
 * Validates the email when its field loses focus; the view model turns the result into
 * emailInvalid.
 */
package app.signin

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class EmailFocusListener(private val fragment: SignInFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Without a view, the safe calls give null, which toString turns into the text "null".
            val email = fragment.view
                ?.findViewById<TextInputEditText>(R.id.elratec_sign_in_email)?.text.toString()
            fragment.viewModel.onEmailFocusChanged(email)
        }
    }
}
