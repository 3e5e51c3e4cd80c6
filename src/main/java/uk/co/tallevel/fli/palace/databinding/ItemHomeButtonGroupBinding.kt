/*
 * Inflates item_home_button_group and exposes its two buttons and the space between them. The
 * fields drop the home prefix and Space suffix that their ids carry.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout item_home_button_group: the tickets and memberships buttons with a space between. */
class ItemHomeButtonGroupBinding(
    private val rootView: View,
    val ticketsButton: Button,
    val membershipsButton: Button,
    val space: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHomeButtonGroupBinding {
            val root = inflater.inflate(R.layout.item_home_button_group, parent, false)
            if (attachToParent) parent?.addView(root)
            return ItemHomeButtonGroupBinding(
                root, root.findViewById(R.id.homeTicketsButton), root.findViewById(R.id.homeMembershipsButton),
                root.findViewById(R.id.homeButtonsSpace)
            )
        }
    }
}
