/*
 * Casts the given view to TextView and uses it as the root; any other view type fails with
 * ClassCastException in bind.
 */
package app.ui.itembinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of layouts item_notification_header and item_notification_message: the text view is the root. */
class NotificationTextBinding(private val rootView: TextView) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = NotificationTextBinding(view as TextView)
    }
}
