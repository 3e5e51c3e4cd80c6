/*
 * Hides the keyboard, then asks the view model to validate and submit the form.
 */
package auth.register

import address.CountryPicker
import android.view.View

class SignUpClickListener(private val fragment: RegisterAccountFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        CountryPicker.hideKeyboard(v)
        fragment.viewModel.submitRegistration()
    }
}
