/*
 * Holds the tickets pager layout's root LinearLayout with its tab strip and ViewPager2. bind wraps
 * a view that is already inflated, and inflate creates the layout first. Both then find the two
 * children by id under the root.
 */
package com.cysanix.ticketing.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import uk.co.tallevel.fli.palace.R

/**
 * Binding of layout ticketing_fragment_tickets_pager: the tabs and the pager of the wallet.
 */
class TicketingFragmentTicketsPagerBinding(
    private val rootView: LinearLayout,
    val tabLayout: TabLayout,
    val ticketingPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = (view as LinearLayout).let {
            // A root that is not a LinearLayout throws ClassCastException here, before any child
            // is looked up.
            TicketingFragmentTicketsPagerBinding(it, it.findViewById(R.id.tabLayout), it.findViewById(R.id.ticketingPager))
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TicketingFragmentTicketsPagerBinding {
            // The parent is passed only to supply layout params. attachToParent is applied by hand
            // on the next line, and a null parent leaves the view detached.
            val root = inflater.inflate(R.layout.ticketing_fragment_tickets_pager, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return TicketingFragmentTicketsPagerBinding(root, root.findViewById(R.id.tabLayout), root.findViewById(R.id.ticketingPager))
        }
    }
}
