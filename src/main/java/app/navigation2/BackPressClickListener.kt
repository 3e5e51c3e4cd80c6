/*
 * Click listener that triggers back navigation on its Activity, doing nothing when the context is
 * not an Activity.
 */
package app.navigation2

import android.app.Activity
import android.content.Context
import android.view.View

class BackPressClickListener(private val context: Context):View.OnClickListener {
    override fun onClick(view: View?) {
        val activity:Activity = context as? Activity ?: return
        activity.onBackPressed()
    }
}
