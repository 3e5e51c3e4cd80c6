package motm.poll

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity

class MatchResultObserver(private val activity: MotmOptionsActivity) : Observer<Int> {

  override fun onChanged(t: Int?) {
    val resultIntent = Intent()
    // Returns the match id to the caller and closes the activity. A null value throws before any
    // result is set.
    resultIntent.putExtra("EXTRA_MATCH_ID", t!!)
    activity.setResult(Activity.RESULT_OK, resultIntent)
    activity.finish()
  }
}
