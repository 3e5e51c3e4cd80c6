/*
 * Shows the paywall as a bottom sheet dialog. After injection in onAttach, it inflates a list
 * layout and renders each view model state into a PaywallAdapter. It also toggles the loading and
 * error views and opens an alert for each purchase success or non-cancelled failure event.
 * makePurchase starts a purchase for the selected product, whose outcome returns through the same
 * event flow. State and events are collected only while the view lifecycle is at least started.
 */
package paywall

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bridge.render.ContentClickListener
import app.util2.CoroutineDispatchers
import app.util2.BottomSheetShowListener
import app.util2.dpToPx
import app.util2.setVisible
import app.events.CoroutineErrors
import app.events3.PurchaseFailureClickListener
import app.events3.PurchaseSuccessClickListener
import app.notify.bindIconLabelCaption
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import resource.isError
import resource.isLoading
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.LoadingListBinding as FragmentPaywallBinding
import java.lang.ref.WeakReference

class PaywallDialogFragment : BottomSheetDialogFragment() {

    /**
     * One decoration instance is shared by every instance of this fragment, and each dpToPx value
     * is computed once, when the companion is first initialized.
     */
    companion object {
        // Spacing keyed by the adapter's view types.
        private val itemDecoration = SpacingItemDecoration(
            mapOf(
                0 to Insets(
                    top = dpToPx(24),
                    left = dpToPx(16),
                    right = dpToPx(16),
                ),
                1 to Insets(
                    top = dpToPx(8),
                    left = dpToPx(16),
                    right = dpToPx(16),
                ),
                2 to Insets(
                    horizontal = dpToPx(16),
                    vertical = dpToPx(16),
                ),
                3 to Insets(
                    top = dpToPx(8),
                    left = dpToPx(16),
                    right = dpToPx(16),
                ),
                4 to Insets(
                    top = dpToPx(16),
                    left = dpToPx(16),
                    right = dpToPx(16),
                ),
                5 to Insets(
                    top = dpToPx(16),
                    left = dpToPx(16),
                    right = dpToPx(16),
                    bottom = dpToPx(8),
                ),
            )
        )
    }

    /**
     * Assigned in onCreateView and read from onViewCreated onward.
     */
    private var binding: FragmentPaywallBinding by FragmentViewBindingDelegate(this, FragmentPaywallBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    /**
     * Created lazily on first access, so viewModelFactory is read only then; that access must come
     * after onAttach has injected it.
     */
    internal val viewModel: PaywallViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onAttach(context: Context) {
        // Injection runs right after super.onAttach, before any view callback, so both injected
        // fields are set before the view model or dispatchers are first used.
        super.onAttach(context)
        (requireActivity().application as App).appComponent.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), com.cysanix.video.ui.R.style.BottomSheetDialogThemeOverlay).apply {
            // BottomSheetShowListener is given the fragment, not the dialog, when the sheet is
            // shown.
            setOnShowListener(BottomSheetShowListener(this@PaywallDialogFragment))
            // If the dialog has no window yet, the safe calls skip setting the animation style.
            window?.attributes?.windowAnimations =
                com.cysanix.video.ui.R.style.BottomSheetDialogWindowAnimations
        }

    /**
     * Inflates without attaching to the container and stores the binding before returning its root
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentPaywallBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This dispatches new content insets to the views in the activity that can compute
        // their new size based on the updated insets.
        requireActivity().window.decorView.requestApplyInsets()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = PaywallAdapter()
        binding.recyclerView.run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(itemDecoration)
        }

        viewModel
            .state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                lifecycleScope.launch(dispatchers.main + CoroutineErrors.exceptionHandler) {
                    renderPaywall(state, this@PaywallDialogFragment, adapter)
                }
                // A null productItems counts as loading, so the spinner shows both when there is
                // no product state yet and while products load.
                binding.loadingIndicator.setVisible(
                    state.productItems == null || state.productItems.isLoading(),
                    false,
                )
                binding.genericState.root.setVisible(state.productItems.isError(), false)
                // The error view is given the same title and description on every state, even
                // while it is hidden.
                binding.genericState.bindIconLabelCaption(
                    labelRes = R.string.paywall_empty_error_state_title,
                    captionRes = R.string.paywall_empty_error_state_description,
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each success event that arrives while the view is started opens a new alert. Its
        // positive button is handled by PurchaseSuccessClickListener, with this fragment as
        // target.
        SuccessStateFlow(viewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle))
            .onEach {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.paywall_purchase_success_title)
                    .setMessage(R.string.paywall_purchase_success_message)
                    .setPositiveButton(
                        R.string.paywall_purchase_success_positive_button,
                        PurchaseSuccessClickListener(target = this@PaywallDialogFragment),
                    )
                    .create()
                    .show()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Collects viewModel.events a second time, separately from the success collector, keeping
        // only failure events.
        FailureStateFlow(viewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle))
            .onEach {
                // A failure the user cancelled is dropped silently; any other failure gets an
                // alert with a single positive button.
                if (!it.isUserCanceled) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.paywall_purchase_failed_title)
                        .setMessage(R.string.paywall_purchase_failed_message)
                        .setPositiveButton(
                            R.string.paywall_purchase_failed_positive_button,
                            PurchaseFailureClickListener,
                        )
                        .create()
                        .show()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Closing is handled by ContentClickListener, which receives this fragment.
        binding.closeButton.setOnClickListener(ContentClickListener(this))
    }

    /** Buys the selected product with this screen's activity; the outcome arrives as a success or failure event. */
    fun makePurchase() {
        // Reads the current state at call time. If nothing is selected, or the selection has no
        // product, it returns without starting a purchase.
        val product = viewModel.state.value.selectedItem?.product ?: return
        lifecycleScope.launch(dispatchers.main + CoroutineErrors.exceptionHandler) {
            // The activity is passed only as a weak reference, and the MakePurchaseCoroutine
            // instance is invoked as a function right after it is built.
            MakePurchaseCoroutine(viewModel, WeakReference(requireActivity()), product)()
        }
    }
}
