/*
 * Hosts a two-page tabbed ViewPager2, with the wallet first and the memberships second, and hands
 * each page the callbacks it was given. newInstance keeps the callbacks in fields and the start
 * page in arguments. onCreate rebuilds the callbacks after a restore and gives them to each page
 * as it attaches. onViewCreated sets the adapter, posts a one-time jump to the stored page and
 * links the tabs to the pager.
 */
package app.tickets2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.incrowd.icutils.utils.ui.viewBinding
import com.cysanix.ticketing.data.model.RalbeRelEventData
import com.cysanix.ticketing.databinding.TicketingFragmentTicketsPagerBinding
import app.events3.EmptyMembershipClickedReference
import app.events3.MembershipClickedReference
import app.events3.TicketClickedReference
import app.events3.TicketMenuClickedReference
import app.ralberel.MembershipItem
import app.ralberel.MembershipsFragment
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

class TicketsPagerFragment : Fragment() {
    /**
     * These callbacks are kept only in fields set by newInstance, not in arguments; a fragment
     * recreated by the system takes them again from the main screen's view model (onCreate).
     */
    private var onEventSelected: ((RalbeRelEventData) -> Unit)? = null
    private var onSectionChanged: ((MembershipItem) -> Unit)? = null
    private var onRefresh: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    /**
     * getInt yields 0 for a missing key, so requireNotNull throws only when there are no
     * arguments. PagerSelectRunnable treats -1 as "no pending jump" and writes -1 after jumping.
     */
    val selectedPosition: Int
        get() = requireNotNull(arguments?.getInt(SELECTED_POSITION_KEY))

    private var binding by viewBinding(TicketingFragmentTicketsPagerBinding::bind)

    companion object {
        const val SELECTED_POSITION_KEY = "SELECTED_POSITION_KEY"

        // Every parameter is optional. The start page defaults to 0, the wallet page, and a
        // missing callback stays null and reaches the pages as null.
        fun newInstance(
            onEventSelected: ((RalbeRelEventData) -> Unit)? = null,
            onSectionChanged: ((MembershipItem) -> Unit)? = null,
            onRefresh: (() -> Unit)? = null,
            onClose: (() -> Unit)? = null,
            selectedPosition: Int = 0
        ): TicketsPagerFragment {
            return TicketsPagerFragment().apply {
                val args = Bundle()
                args.putInt(SELECTED_POSITION_KEY, selectedPosition)
                arguments = args

                this.onEventSelected = onEventSelected
                this.onSectionChanged = onSectionChanged
                this.onRefresh = onRefresh
                this.onClose = onClose
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the host is not MainActivity or its view model is null, a restored fragment keeps
        // null callbacks.
        if (savedInstanceState != null) (activity as? MainActivity)?.viewModel?.let {
            onEventSelected = TicketClickedReference(it)
            onSectionChanged = MembershipClickedReference(it)
            onRefresh = TicketMenuClickedReference(it)
            onClose = EmptyMembershipClickedReference(it)
        }
        // The pages the system restores were not made by createFragment: each takes the callbacks
        // as it attaches.
        childFragmentManager.addFragmentOnAttachListener { _, page ->
            (page as? TicketsWalletFragment)?.apply { onTicketClick = onEventSelected; onMenuClick = onRefresh }
            (page as? MembershipsFragment)?.apply { onItemClick = onSectionChanged; onWalletClick = onRefresh; onEmptyButtonClick = onClose }
        }
        // Called after the listener is added, because super.onCreate restores the child pages and
        // a listener added later would miss their attach.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TicketingFragmentTicketsPagerBinding.inflate(inflater).run {
        binding = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Titles follow page order: index 0 for the wallet page and index 1 for the memberships
        // page, matching createFragment.
        val tabs = listOf(
            getString(R.string.ticketing_tickets_pager_tickets_section),
            getString(R.string.ticketing_tickets_pager_memberships_section)
        )

        // The adapter is set before the jump is posted and before the mediator attaches. The jump
        // happens only once, since the runnable resets the stored position to -1.
        val adapter = TicketsPagerAdapter()
        binding.ticketingPager.adapter = adapter
        binding.ticketingPager.offscreenPageLimit = 2 // show both pagers allways

        // Jump to the passed selected position, if any
        binding.ticketingPager.post(PagerSelectRunnable(binding.ticketingPager, this, adapter))

        // attach needs the adapter set above and throws without one. After that, tab selection and
        // the current page move together.
        TabLayoutMediator(
            binding.tabLayout,
            binding.ticketingPager,
            TabTitleConfigurator(tabs)
        ).attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bound to this fragment, so its pages live in childFragmentManager, where the listener from
     * onCreate hands them the callbacks.
     */
    inner class TicketsPagerAdapter : FragmentStateAdapter(this@TicketsPagerFragment) {
        override fun getItemCount(): Int = 2

        /**
         * Each page gets the callbacks held in the fields when it is created. Because getItemCount
         * is fixed at 2, the pager never asks for a position that reaches the throwing branch.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TicketsWalletFragment.newInstance(
                    onTicketClick = onEventSelected,
                    onMenuClick = onRefresh
                )
                1 -> MembershipsFragment.newInstance(
                    sectionChanged = onSectionChanged,
                    onRefresh = onRefresh,
                    onClose = onClose
                )
                else -> throw UnsupportedOperationException()
            }
        }
    }
}
