/*
 * Looks up the text view and the switch by id, without the explicit missing-view check that the
 * Java bindings make.
 */
package app.ui.itembinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout item_notification_alert: the alert's name and its switch. */
class NotificationIconBinding(private val rootView: View, val textView: TextView, val switchView: SwitchCompat) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = NotificationIconBinding(view, view.findViewById(R.id.textView), view.findViewById(R.id.switchView))
    }
}
