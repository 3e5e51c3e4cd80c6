/*
 * The layout's root is itself the alert list, so bind casts the given view instead of looking up a
 * child, and a root of any other class fails with ClassCastException.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout fragment_generic_notification: the alert list is the root. */
class FragmentGenericNotificationBinding(private val rootView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentGenericNotificationBinding(view as RecyclerView)

        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.fragment_generic_notification, null, false))
    }
}
