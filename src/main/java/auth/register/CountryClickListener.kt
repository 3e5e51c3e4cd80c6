/*
 * Opens the fragment's country picker dialog on each click.
 */
package auth.register

import android.view.View

class CountryClickListener(private val fragment: RegisterAccountFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.countryDialog.show()
    }
}
