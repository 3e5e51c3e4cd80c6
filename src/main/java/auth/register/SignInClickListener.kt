/*
 * Switches to sign-in, passing on whatever the e-mail field holds: through the parent fragment's
 * navigator, and also through the activity when it implements AuthNavigation.
 */
package auth.register

import android.view.View
import auth.AuthNavigator as AuthNavigation
import com.google.android.material.textfield.TextInputEditText
import uk.co.tallevel.fli.palace.R

class SignInClickListener(private val fragment: RegisterAccountFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            (parentFragment as AuthNavigation).showSignIn(
                requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_email).text.toString()
            )
            (activity as? AuthNavigation)?.showSignIn(
                requireView().findViewById<TextInputEditText>(R.id.elratec_sign_up_email).text.toString()
            )
        }
    }
}
