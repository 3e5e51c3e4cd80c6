/*
 * On tap, hides the keyboard and starts sign-in with the current email and password text; the
 * outcome arrives later through the view model's signInResult or signInError.
 */
package app.signin

import android.view.View
import address.CountryPicker.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class SignInClickListener(private val fragment: SignInFragment) : View.OnClickListener {

    override fun onClick(button: View) {
        hideKeyboard(button)
        fragment.viewModel.signIn(
            fragment.requireView()
                .findViewById<TextInputEditText>(R.id.elratec_sign_in_email).text.toString(),
            fragment.requireView()
                .findViewById<TextInputEditText>(R.id.elratec_sign_in_password).text.toString()
        )
    }
}
