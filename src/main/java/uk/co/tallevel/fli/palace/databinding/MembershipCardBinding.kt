/*
 * Inflates membership_card with no parent and exposes its picture, content area, three text views
 * and two purchase buttons. The buttons and content area are typed View, so only View methods are
 * available on them without a cast.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout membership_card: a Bridge membership card (picture, type, description, price, purchase buttons). */
class MembershipCardBinding(
    private val rootView: View,
    val imageView: ImageView,
    val cardContentLayout: View,
    val typeTextView: TextView,
    val descriptionTextView: TextView,
    val priceTextView: TextView,
    val buyNowButton: View,
    val buyAsGiftButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MembershipCardBinding {
            // With no parent, the root's layout_ attributes are ignored, and nothing here attaches
            // the card, so the caller must add it to a container.
            val root = inflater.inflate(R.layout.membership_card, null, false)
            return MembershipCardBinding(
                root, root.findViewById(R.id.imageView), root.findViewById(R.id.cardContentLayout),
                root.findViewById(R.id.typeTextView), root.findViewById(R.id.descriptionTextView),
                root.findViewById(R.id.priceTextView), root.findViewById(R.id.buyNowButton),
                root.findViewById(R.id.buyAsGiftButton)
            )
        }
    }
}
