/*
 * Opens the form view's country selection dialog whenever the attached view is clicked.
 */
package address

import android.view.View
import com.cysanix.fs.auth.ui.common.AddressFormView

internal class AddressClickListener(private val view: AddressFormView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.countrySelectDialog.show()
    }
}
