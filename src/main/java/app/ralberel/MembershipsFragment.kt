/*
 * Shows the user's memberships as a list with pull-to-refresh, an empty state, and a wallet item
 * in the options menu. The view is inflated and bound in onCreateView, then set up in
 * onViewCreated, which starts a load and observes the view model's state. Each state emission
 * cancels the previous render, builds rows on the IO dispatcher, and submits them on the main
 * thread, where it also switches the empty state on or off. The callbacks assigned by newInstance
 * are called when a row is tapped, the menu item is chosen, or the empty-state button is pressed.
 */
package app.ralberel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import com.cysanix.ticketing.TicketingSdk
import app.ui.GenericStateBinding
import com.cysanix.ticketing.databinding.MembershipsFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import resource.isError
import resource.isLoading
import resource.isSuccess
import app.util2.dpToPx
import uk.co.tallevel.fli.palace.R

class MembershipsFragment : Fragment() {
    /**
     * Holds the latest render coroutine so that a newer state can cancel one still building rows,
     * which keeps an older list from being submitted after a newer one.
     */
    private var renderJob: Job? = null

    companion object {
        /**
         * Lives in the companion object, so every instance shares this one decoration; insets are
         * built from 16dp and 8dp, with an extra 16dp before the first item and after the last.
         */
        val itemDecoration = SpacingItemDecoration(
            defaultItemDecoration = Insets(16.dpToPx(), 8.dpToPx()),
            firstItemOffset = 16.dpToPx(),
            lastItemOffset = 16.dpToPx()
        )

        /** The tab's callbacks: a membership tapped, the menu icon, the empty state's button. */
        fun newInstance(sectionChanged: ((MembershipItem) -> Unit)?, onRefresh: (() -> Unit)?, onClose: (() -> Unit)?) =
            MembershipsFragment().also {
                // Each callback may be null; every call site uses ?.invoke, so a null callback
                // does nothing.
                it.onItemClick = sectionChanged
                it.onWalletClick = onRefresh
                it.onEmptyButtonClick = onClose
            }
    }

    /**
     * Assigned in onCreateView, and it must be set before onViewCreated reads it.
     */
    private var binding: MembershipsFragmentBinding by FragmentViewBindingDelegate(this, MembershipsFragmentBinding::bind)
    /**
     * Scoped to this fragment rather than its view, so the state survives view recreation; the
     * factory passes in the SDK's membership data source.
     */
    private val viewModel: MembershipsViewModel by viewModels { MembershipsViewModelFactory(TicketingSdk.membershipDataSource) }

    var onItemClick: ((MembershipItem) -> Unit)? = null
    var onWalletClick: (() -> Unit)? = null
    var onEmptyButtonClick: (() -> Unit)? = null

    /**
     * Bound to the same root as the memberships binding; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var genericStateBinding: GenericStateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and attachToRoot false, because the fragment manager attaches
        // the returned root itself.
        val ticketingFragmentMembershipsView = inflater.inflate(
            R.layout.ticketing_fragment_memberships, null, false
        )
        val membershipsBinding = MembershipsFragmentBinding.bind(ticketingFragmentMembershipsView)
        genericStateBinding = GenericStateBinding.bind(membershipsBinding.root)
        binding = membershipsBinding
        return membershipsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = MembershipAdapter()

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(itemDecoration)

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadData()
        }

        // Observing through viewLifecycleOwner removes the observer when the view is destroyed,
        // while the view model is kept.
        viewModel.loadData()
        viewModel.state.observe(viewLifecycleOwner) { state ->
            // Rows are built off the main thread; the list and empty state are updated on it.
            renderJob?.cancel()
            renderJob = lifecycleScope.launch(Dispatchers.IO) {
                // A null resource or null data gives an empty list. Each row's click lambda calls
                // onItemClick at tap time, so a callback assigned later is still used.
                val data = state.memberships?.data.orEmpty().map { MembershipAdapter.MembershipRow.Membership(it) { onItemClick?.invoke(it) } }
                withContext(Dispatchers.Main) {

                    adapter.submitList(data)

                    // The empty state appears only after loading has finished with no data. For
                    // example, a loading state with null data hides the group, while a success or
                    // error with an empty list shows it.
                    if (state.memberships?.data.isNullOrEmpty() && (state.memberships.isSuccess() || state.memberships.isError())) {
                        genericStateBinding.genericStateGroup.visibility = View.VISIBLE
                        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
                        genericStateBinding.iconImageView.visibility = View.INVISIBLE
                        genericStateBinding.titleTextView.visibility = View.VISIBLE
                        genericStateBinding.titleTextView.setText(R.string.ticketing_membership_empty_title)
                        genericStateBinding.descriptionTextView.visibility = View.VISIBLE
                        genericStateBinding.descriptionTextView.setText(R.string.ticketing_membership_empty_description)
                        genericStateBinding.primaryButton.visibility = View.VISIBLE
                        genericStateBinding.primaryButton.setText(R.string.ticketing_membership_empty_button)
                        genericStateBinding.primaryButton.setOnClickListener { onEmptyButtonClick?.invoke() }
                        genericStateBinding.secondaryButton.visibility = View.GONE
                    } else {
                        genericStateBinding.genericStateGroup.visibility = View.GONE
                    }
                }
            }
            // The spinner is updated at once from the state, without waiting for the render
            // coroutine.
            binding.swipeRefreshLayout.isRefreshing = state.memberships.isLoading()
        }
    }

    /** Reloads the memberships (after a redeemed ticket). */
    fun updatePassMetadata() = viewModel.loadData()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_tickets_wallet, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when(item.itemId) {
            // Returns true to mark the selection as handled; any other item goes to the
            // superclass.
            R.id.tickets_wallet_menu -> {
                onWalletClick?.invoke()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPause() {
        super.onPause()
        // The wallet menu item is offered only between onResume and onPause.
        setHasOptionsMenu(false)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
