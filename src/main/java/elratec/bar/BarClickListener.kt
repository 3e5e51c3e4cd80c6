/*
 * Passes each click to the bar view's presenter, which reports the current bar type. Which view
 * was clicked is ignored.
 */
package elratec.bar

import android.view.View
import com.cysanix.fs.bar.ui.view.ElraTecBarView

class BarClickListener(private val barView: ElraTecBarView) : View.OnClickListener {
    override fun onClick(v: View?) {
        barView.presenter.notifyBarType()
    }
}
