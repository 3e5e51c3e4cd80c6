/*
 * Shows the whole root layout while the view model's loading value is true, and sets it to GONE
 * for false or null.
 */
package app.zenralor.vote2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import uk.co.tallevel.fli.palace.R

internal class PreVoteVisibilityObserver(private val fragment: MotmFragment) : Observer<Boolean> {

    override fun onChanged(isVisible: Boolean?) {
        val root = fragment.requireView().findViewById<ConstraintLayout>(R.id.root)
        root.visibility = if (isVisible == true) View.VISIBLE else View.GONE
    }
}
