/*
 * Asks the parent fragment and the host activity, whichever implement AuthNavigator, to
 * showProfileCompletion; both run if both do.
 */
package app.signin

import android.view.View
import auth.AuthNavigator

class ForgotPasswordClickListener(private val fragment: SignInFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.parentFragment as? AuthNavigator)?.showProfileCompletion()
        (fragment.activity as? AuthNavigator)?.showProfileCompletion()
    }
}
