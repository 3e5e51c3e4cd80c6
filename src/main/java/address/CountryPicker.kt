package address

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar

/**
 * Form helpers the ElraTec auth screens share (the country picker of the address and sign-up
 * forms goes here too).
 */
object CountryPicker {

    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSnackbar(snackbar: Snackbar) {
        snackbar.show()
    }
}
