package motm.poll

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity

class MatchResultObserver(private val activity: MotmOptionsActivity) : Observer<Int> {

  override fun onChanged(t: Int?) {
    val resultIntent = Intent()
    // Returns the voted option (player) id, under the EXTRA_MATCH_ID key, and closes the activity; the
    // widget keeps it as its selection, not as the match id. A null value throws before any
    // result is set.
    resultIntent.putExtra("EXTRA_MATCH_ID", t!!)
    activity.setResult(Activity.RESULT_OK, resultIntent)
    activity.finish()
  }
}
