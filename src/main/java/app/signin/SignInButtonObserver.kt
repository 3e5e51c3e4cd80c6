/*
 * Applies the view model's signInEnabled value to the sign-in button, keeping its enabled flag,
 * background drawable and text colour in step. Only a true value enables it; false or null takes
 * the disabled branch. Enabling also clears any error shown on the email and password fields,
 * while disabling leaves existing errors untouched.
 */
package app.signin

import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import uk.co.tallevel.fli.palace.R

class SignInButtonObserver(private val fragment: SignInFragment) : Observer<Boolean> {

    override fun onChanged(enabled: Boolean?) {
        if (enabled == true) {
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button).isEnabled =
                true
            // The background and text colour change together with the flag so the button's look
            // matches its state.
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button)
                .setBackgroundResource(R.drawable.elratec_auth_ui__button_background_enabled)
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button)
                .setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.elratec_auth_ui__enabled_button_text_color
                    )
                )
            // A true value means both fields passed validation, so errors set earlier on focus
            // loss no longer apply and are removed.
            fragment.requireView()
                .findViewById<TextInputLayout>(R.id.sign_in_password_layout).error = null
            fragment.requireView()
                .findViewById<TextInputLayout>(R.id.sign_in_email_layout).error = null
        } else {
            // Every property is set again on each update, so neither branch relies on the button's
            // previous state.
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button).isEnabled =
                false
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button)
                .setBackgroundResource(R.drawable.elratec_auth_ui__button_background_disabled)
            fragment.requireView()
                .findViewById<Button>(R.id.elratec_sign_in_button)
                .setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.elratec_auth_ui_disabled_button_text_color
                    )
                )
        }
    }
}
