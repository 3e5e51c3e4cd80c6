/*
 * Each time the observed event fires, shows a long snackbar with the vote error message on the
 * activity's root layout; the value itself is ignored.
 */
package motm.poll

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import uk.co.tallevel.fli.palace.R

class VoteErrorObserver(private val activity: MotmOptionsActivity) : Observer<Unit> {

  override fun onChanged(t: Unit?) {
    val root: ConstraintLayout = activity.findViewById(R.id.root)
    Snackbar.make(root, R.string.elratec_motm_ui__vote_error, Snackbar.LENGTH_LONG).show()
  }
}
