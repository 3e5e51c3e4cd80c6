/*
 * Clicks tell the view model to request the screen's date picker.
 */
package auth.register

import android.view.View

class DobClickListener(private val fragment: RegisterAccountFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.run {
            viewModel.dobFieldClicked()
        }
    }
}
