/*
 * Drives a real AddressFormView inside a Robolectric activity. Clicking the country field must
 * open a list dialog with one entry per ISO country, sorted by name. Picking an entry must set
 * both the form's country code and the field's text. Regaining focus must show the same dialog
 * instance again.
 */
package address

import android.app.AlertDialog
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.fs.auth.ui.common.AddressFormView
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.tallevel.fli.palace.R
import java.util.Locale

/** The address form's country field: a tap opens the country list, a pick fills the field and the form's code. */
@RunWith(RobolectricTestRunner::class)
class AddressFormTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val form = AddressFormView(activity, null).also { activity.setContentView(it) }
    /**
     * A getter, so the field is looked up afresh on each read.
     */
    private val countryField get() = form.findViewById<TextInputEditText>(R.id.sign_up_address_country)

    @Test
    fun tappingTheCountryFieldListsTheCountriesByNameAndAPickFillsIt() {
        assertNull(form.country)
        countryField.performClick()
        // Idling the main looper runs anything the click posted, so the dialog is showing before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val list = dialog.listView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(Locale.getISOCountries().size, names.size)
        assertEquals(names.sortedWith(compareBy { it }), names)

        // The index comes from the DE code rendered in the default locale, so the test holds
        // whichever locale the run uses.
        shadowOf(list).performItemClick(names.indexOf(Locale("", "DE").getDisplayCountry(Locale.getDefault())))
        assertEquals("DE", form.country)
        // The field shows the name in the default locale's language, while the form keeps only the
        // code.
        assertEquals(Locale(Locale.getDefault().language, "DE").displayCountry, countryField.text.toString())

        // the same dialog again when the field gains focus
        countryField.onFocusChangeListener.onFocusChange(countryField, true)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(dialog.isShowing)
    }
}
