/*
 * Shows the activity's loading spinner while the observed value is true, and sets it to GONE for
 * false or null.
 */
package motm.poll

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import uk.co.tallevel.fli.palace.R

class LoadingObserver(private val activity: MotmOptionsActivity) : Observer<Boolean> {

  override fun onChanged(t: Boolean?) {
    val spinner = activity.findViewById<ProgressBar>(R.id.loading_spinner)
    spinner.visibility = if (t == true) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }
}
