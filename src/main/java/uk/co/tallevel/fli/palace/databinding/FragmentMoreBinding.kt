/*
 * Wraps fragment_more's root with its menu list and a nested binding of the profile icon.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.ProfileIconBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout fragment_more: the menu list and the profile icon over it. */
class FragmentMoreBinding(private val rootView: View, val recyclerView: RecyclerView, val profileIconView: ProfileIconBinding) :
    ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMoreBinding(
            view, view.findViewById(R.id.recyclerView), ProfileIconBinding.bind(view.findViewById(R.id.profileIconView))
        )
    }
}
