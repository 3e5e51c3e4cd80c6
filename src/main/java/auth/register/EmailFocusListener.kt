/*
 * Validates the e-mail through the view model each time the field loses focus.
 */
package auth.register

import android.view.View

class EmailFocusListener(private val fragment: RegisterAccountFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.run {
            if (!hasFocus) {
                viewModel.leaveEmailField()
            }
        }
    }
}
