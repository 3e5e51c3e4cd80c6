/*
 * Asks the parent fragment and host activity, whichever implement AuthNavigator, to startAuthFlow;
 * both run if both do.
 */
package app.signin

import android.view.View
import auth.AuthNavigator

class SignUpClickListener(private val fragment: SignInFragment) : View.OnClickListener {

    override fun onClick(button: View?) {
        (fragment.parentFragment as? AuthNavigator)?.startAuthFlow()
        (fragment.activity as? AuthNavigator)?.startAuthFlow()
    }
}
