/*
 * Inflates membership_button with no parent and exposes its two purchase buttons typed only as
 * View, so any view class under those ids fits.
 */
package uk.co.tallevel.fli.palace.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import uk.co.tallevel.fli.palace.R

/** Binding of layout membership_button: a Bridge block of the two membership purchase buttons. */
class MembershipButtonBinding(
    private val rootView: View,
    val buyNowButton: View,
    val buyAsGiftButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MembershipButtonBinding {
            // A null parent means the root's layout_ attributes are dropped, and the container the
            // caller adds it to supplies its params instead.
            val root = inflater.inflate(R.layout.membership_button, null, false)
            return MembershipButtonBinding(root, root.findViewById(R.id.buyNowButton), root.findViewById(R.id.buyAsGiftButton))
        }
    }
}
