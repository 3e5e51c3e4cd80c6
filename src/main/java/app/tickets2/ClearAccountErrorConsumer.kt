/*
 * Blanks the account error text on each Long it receives, ignoring the value, and does nothing
 * while the fragment has no view.
 */
package app.tickets2

import android.widget.TextView
import io.reactivex.functions.Consumer
import uk.co.tallevel.fli.palace.R

class ClearAccountErrorConsumer(private val fragment: FindAccountFragment) : Consumer<Long> {
  override fun accept(tick: Long) {
    val view = fragment.view
    if (view != null) {
      val accountError = view.findViewById<TextView>(R.id.tickets_find_my_tickets_account_error)
      accountError?.text = ""
    }
  }
}
