/*
 * Turns a sign-in failure into a long snackbar message.
 */
package app.signin

import androidx.lifecycle.Observer
import app.auth.errors.errorMessageRes
import address.CountryPicker.showSnackbar
import com.google.android.material.snackbar.Snackbar
import com.cysanix.fs2.auth.ElraTecAuthException
import uk.co.tallevel.fli.palace.R

class SignInErrorObserver(private val fragment: SignInFragment) : Observer<Throwable> {

    override fun onChanged(t: Throwable?) {
        // An ElraTecAuthException maps to its string resource if errorMessageRes finds one,
        // otherwise to its own errorMessage; any other throwable uses the generic sign-in error
        // text.
        val message = (t as? ElraTecAuthException)?.let {
            errorMessageRes(it)?.let { code -> fragment.getString(code) } ?: run { it.errorMessage }
        } ?: fragment.getString(R.string.elratec_auth_ui__sign_in_error)

        // No snackbar is shown when the view is gone.
        fragment.view?.let {
            val snack = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
            showSnackbar(snack)
        }
    }
}
