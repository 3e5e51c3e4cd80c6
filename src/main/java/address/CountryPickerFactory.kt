/*
 * Builds a new country picker dialog from the view's country codes on each call, and routes the
 * picked country back through CountrySelectedHandler.
 */
package address

import android.app.AlertDialog
import android.content.Context
import com.cysanix.fs.auth.ui.common.AddressFormView

internal class CountryPickerFactory(
    val view: AddressFormView,
    private val context: Context?
) : () -> AlertDialog {
    override fun invoke(): AlertDialog {
        return CampaignFetcher.pickCountry(context, view.countryCodes, CountrySelectedHandler(this))
    }

}
