/*
 * Opens the form view's country selection dialog when the attached view gains focus; losing focus
 * does nothing.
 */
package address

import android.view.View
import com.cysanix.fs.auth.ui.common.AddressFormView

internal class AddressFocusListener(private val view: AddressFormView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            view.countrySelectDialog.show()
        }
    }
}
