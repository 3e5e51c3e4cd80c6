/*
 * Turns each error the view model emits into a long Snackbar on the fragment's view, picking the
 * message text by error type.
 */
package app.forgotpassword

import androidx.lifecycle.Observer
import address.EmailUtils
import com.google.android.material.snackbar.Snackbar
import com.cysanix.fs2.auth.ElraTecAuthException
import app.auth.errors.errorMessageRes
import uk.co.tallevel.fli.palace.R

class ErrorSnackbarObserver(private val fragment: ForgotPasswordFragment) : Observer<Throwable> {

    override fun onChanged(errorThrowable: Throwable) {
        // For ElraTecAuthException, a mapped string resource takes priority and the exception's
        // own errorMessage is the fallback. Any other throwable gets the generic forgot-password
        // error.
        val errorMessage = if (errorThrowable is ElraTecAuthException) {
            errorThrowable.errorMessageRes()?.let { fragment.getString(it) } ?: errorThrowable.errorMessage
        } else {
            fragment.getString(R.string.elratec_auth_ui__forgot_password_error)
        }

        // Nothing is shown when the fragment has no view.
        fragment.view?.let {
            val snackbar = Snackbar.make(it, errorMessage, Snackbar.LENGTH_LONG)
            EmailUtils.showSnackbar(snackbar)
        }
    }
}
