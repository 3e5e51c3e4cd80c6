/*
 * Opens the fragment's country picker when the view gains focus; losing focus does nothing.
 */
package auth.register

import android.view.View

class CountryFocusListener(private val fragment: RegisterAccountFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) fragment.countryDialog.show()
    }
}
