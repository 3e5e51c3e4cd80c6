/*
 * On click, has the view model open its gender list dialog on the fragment's context.
 */
package auth.register

import android.view.View

class GenderClickListener(private val fragment: RegisterAccountFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.run {
            val context = requireContext()
            viewModel.genderFieldClicked(context)
        }
    }
}
