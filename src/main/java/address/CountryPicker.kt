/*
 * Stateless form helpers: hiding the soft keyboard for a view's window, showing a ready-built
 * snackbar and building a country list dialog from country codes. The aliases CampaignFetcher and
 * EmailUtils reach this same object, and create only forwards to pickCountry.
 */
package address

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

/**
 * Form helpers the ElraTec auth screens share (the country picker of the address and sign-up
 * forms goes here too).
 */
object CountryPicker {

    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The address step's button: the keyboard goes before the submit. */
    fun handleClick(view: View) = hideKeyboard(view)

    fun showSnackbar(snackbar: Snackbar) {
        snackbar.show()
    }

    /** The sign-up form's country list (the same picker). */
    fun create(context: Context?, countryCodes: Array<String>, onCountryCodeSelected: (String) -> Unit): AlertDialog =
        pickCountry(context, countryCodes, onCountryCodeSelected)

    /**
     * The address form's country list: the codes' names in the default locale's language, in the
     * order given; a tap hands the picked code to [onCountryCodeSelected].
     */
    fun pickCountry(context: Context?, countryCodes: Array<String>, onCountryCodeSelected: (String) -> Unit): AlertDialog {
        // Each name comes from a locale of the default language and that code. For example, with
        // English as the default, "DE" gives "Germany". The names stay parallel to the codes by
        // index, which the tap handler relies on.
        val names = countryCodes.map { Locale(Locale.getDefault().language, it).displayCountry }.toTypedArray()
        // The dialog is built but not shown; the caller has to show it.
        return AlertDialog.Builder(context)
            .setItems(names) { _, which -> onCountryCodeSelected(countryCodes[which]) }
            .create()
    }
}
