/*
 * Looks up twelve views by id in one layout and holds them together with the root. inflate builds
 * the layout without a parent and hands it to bind, which fails on the first id it cannot find.
 */
package com.cysanix.ticketing.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import uk.co.tallevel.fli.palace.R

/** Binding of layout ticketing_fragment_membership_detail: one membership card (MembershipDetailFragment). */
class TicketingFragmentMembershipDetailBinding(
    private val rootView: View,
    val barcodeGroup: View,
    val barcodeTextView: TextView,
    val barcodeImageView: ImageView,
    val nameTextView: TextView,
    val timeTextView: TextView,
    val memberIdLabelTextView: TextView,
    val memberIdTextView: TextView,
    val cardNumberLabelTextView: TextView,
    val cardNumberTextView: TextView,
    val pointsLabelTextView: TextView,
    val pointsTextView: TextView,
    val nfcButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so the caller must add the root to a
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TicketingFragmentMembershipDetailBinding =
            bind(inflater.inflate(R.layout.ticketing_fragment_membership_detail, null, false))

        @JvmStatic
        fun bind(view: View): TicketingFragmentMembershipDetailBinding {
            // The view type is inferred from each constructor parameter, so a view of the wrong
            // class in the layout fails with ClassCastException at that argument.
            fun <V : View> find(id: Int): V = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments follow the constructor's order; each id carries the membership prefix
            // that the property names drop.
            return TicketingFragmentMembershipDetailBinding(
                view, find(R.id.membershipBarcodeGroup), find(R.id.membershipBarcodeTextView), find(R.id.membershipBarcodeImageView),
                find(R.id.membershipNameTextView), find(R.id.membershipTimeTextView), find(R.id.membershipMemberIdLabelTextView),
                find(R.id.membershipMemberIdTextView), find(R.id.membershipCardNumberLabelTextView), find(R.id.membershipCardNumberTextView),
                find(R.id.membershipPointsLabelTextView), find(R.id.membershipPointsTextView), find(R.id.membershipNfcButton),
            )
        }
    }
}
