/*
 * Reacts to each login result. A non-null value is taken as the session id and passed to the
 * listener's onLoginSuccess, and null shows a failure toast. In both cases the sheet is dismissed.
 */
package auth.ui

import androidx.lifecycle.Observer
import app.util2.showToast
import uk.co.tallevel.fli.palace.R

class LoginResultObserver<T>(private val fragment: LoginBottomSheet) :
    Observer<T> {
    override fun onChanged(it: T) {
        val sessionId = it as String?
        if (sessionId != null) {
            fragment.listener?.let {
                it.onLoginSuccess(sessionId)
            }
        } else {
            fragment.context?.let {
                it.showToast(
                    fragment.getString(R.string.auth_ui_failed_to_login)
                )
            }
        }
        fragment.dismiss()
    }
}
