package address

import android.content.Context
import com.cysanix.fs.auth.ui.common.AddressFormView

/**
 * Builds the country picker lazily from the form's country codes; the context may be null.
 */
internal class CountryPickerFactory(
    val view: AddressFormView,
    private val context: Context?
) : () -> Any? {
    override fun invoke(): Any? {
        return CampaignFetcher.pickCountry(context, view.countryCodes, CountrySelectedHandler(this))
    }

}
