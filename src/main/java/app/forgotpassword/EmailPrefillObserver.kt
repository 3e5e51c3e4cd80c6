/*
 * On each emailPrefill event, passes the typed email to a parent AuthNavigator's
 * showSignUpWithEmail. With no such parent, it calls the fragment's emailProvider if one is set.
 */
package app.forgotpassword

import androidx.lifecycle.Observer
import auth.AuthNavigator
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*

class EmailPrefillObserver(private val fragment: ForgotPasswordFragment) : Observer<Unit> {

    override fun onChanged(everything: Unit) {
        when (fragment.parentFragment) {
            is AuthNavigator -> (fragment.parentFragment as? AuthNavigator)?.showSignUpWithEmail(fragment.forgot_password_email.text.toString())
            else -> fragment.emailProvider?.invoke()
        }
    }
}
