/*
 * Inflates ticketing_membership_item and keeps its root together with seven child views found by
 * id, so a card's name, time, points group and id group are set through typed fields. Only inflate
 * builds the class; there is no bind from an existing view.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/**
 * Binding of layout ticketing_membership_item: one membership card.
 */
class CarouselItemBinding(
    private val rootView: View,
    val nameTextView: TextView,
    val timeTextView: TextView,
    val pointsGroup: Group,
    val pointsTextView: TextView,
    val idGroup: Group,
    val idLabelTextView: TextView,
    val idValueTextView: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CarouselItemBinding {
            // Inflating with false and then adding the root by hand gives it layout params from
            // parent while still returning the card itself. With attachToParent false or a null
            // parent, the card stays unattached.
            val root = inflater.inflate(R.layout.ticketing_membership_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return CarouselItemBinding(
                root, root.findViewById(R.id.nameTextView), root.findViewById(R.id.timeTextView),
                root.findViewById(R.id.pointsGroup), root.findViewById(R.id.pointsTextView),
                root.findViewById(R.id.idGroup), root.findViewById(R.id.idLabelTextView),
                root.findViewById(R.id.idValueTextView)
            )
        }
    }
}
