/*
 * Enables or disables the send button as buttonEnabled changes, switching its background and text
 * colour to match.
 */
package app.forgotpassword

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*
import uk.co.tallevel.fli.palace.R

class ForgotButtonStateObserver(private val fragment: ForgotPasswordFragment) : Observer<Boolean> {

    override fun onChanged(validation: Boolean?) {
        // Only true enables the button; false and null disable it. Enabling also clears both field
        // errors, but disabling leaves any shown error in place.
        if(validation == true) {
            fragment.elratec_forgot_password_button.isEnabled = true
            fragment.elratec_forgot_password_button.setBackgroundResource(R.drawable.elratec_auth_ui__button_background_enabled)
            // requireContext throws IllegalStateException if the fragment is not attached to a
            // context.
            fragment.elratec_forgot_password_button.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.elratec_auth_ui__enabled_button_text_color))
            fragment.forgot_password_email_layout.error = null
            fragment.forgot_password_confirm_email_layout.error = null
        } else {
            fragment.elratec_forgot_password_button.isEnabled = false
            fragment.elratec_forgot_password_button.setBackgroundResource(R.drawable.elratec_auth_ui__button_background_disabled)
            fragment.elratec_forgot_password_button.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.elratec_auth_ui_disabled_button_text_color))
        }
    }
}
