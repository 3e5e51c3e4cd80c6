/*
 * Shows a list of poll content blocks for the BridgeConfig passed in the arguments, with an
 * empty-state panel when there are none. The ViewModel factory is injected in onAttach,
 * PollsViewModel is asked to load in onCreate, and onViewCreated renders each ViewState into a
 * ContentBlockAdapter. When the fragment sits inside a parent fragment, refresh events from the
 * parent's shared GarreMexViewModel trigger another load with the same config.
 */
package polls

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bridge.model.BridgeConfig
import app.content.blocks.ContentBlockAdapter
import app.fixture.hasParentFragment
import app.garremex.GarreMexViewModel
import app.notify.bindIconLabelCaption
import app.util2.setVisible
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import app.util2.dpToPx
import app.util2.observeNotNull
import com.incrowd.icutils.utils.lifecycleDisposable
import com.incrowd.icutils.utils.ui.viewBinding
import javax.inject.Inject
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentPollsBinding

class PollsFragment : Fragment() {

    private var binding by viewBinding(FragmentPollsBinding::bind)

    private val disposables by lifecycleDisposable()

    /**
     * Set by the app component in onAttach; the viewModels delegate below reads it lazily, so the
     * view model must not be touched before onAttach has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<PollsViewModel> { viewModelFactory }

    // Only available when hosted inside a parent fragment; its refresh events reload the polls.
    private val sharedViewModel by lazy {
        // Using the parent's viewModelStore makes this fragment and its parent get the same
        // GarreMexViewModel instance, so the parent's refresh events reach this fragment.
        if (hasParentFragment()) {
            ViewModelProvider(
                parentFragment?.viewModelStore ?: viewModelStore, viewModelFactory
            ).get(GarreMexViewModel::class.java)
        } else {
            null
        }
    }

    private val config by lazy {
        // Throws IllegalArgumentException if the fragment was created without a BridgeConfig under
        // CONFIG_KEY.
        val configJson = requireNotNull(arguments?.getParcelable<BridgeConfig>(CONFIG_KEY))
        configJson
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here rather than in onViewCreated runs it once per fragment instance, not again
        // each time the view is recreated.
        viewModel.loadPolls(config)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = FragmentPollsBinding.inflate(inflater)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ContentBlockAdapter()
        binding.recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(context)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(
                SpacingItemDecoration(
                    defaultItemDecoration = Insets(vertical = 12.dpToPx())
                )
            )
        }

        viewModel.state.observeNotNull(viewLifecycleOwner) { viewState ->
            binding.genericState.apply {
                // True when polls is null, its data is null, or the list is empty, so the panel
                // also shows before the first result arrives, since the initial ViewState has no
                // polls.
                val isEmpty = viewState.polls?.data.isNullOrEmpty()
                root.setVisible(isEmpty, false)
                bindIconLabelCaption(
                    iconRes = R.drawable.ic_empty_polls,
                    labelRes = R.string.polls_empty_state_title,
                    captionRes = R.string.polls_empty_state_description
                )
            }

            adapter.submitList(viewState.polls?.data)
        }

        // Each refresh emission reloads with the same config; with no parent fragment
        // sharedViewModel is null and nothing is observed.
        sharedViewModel?.refresh?.observeNotNull(viewLifecycleOwner) {
            viewModel.loadPolls(config)
        }
    }

    companion object {
        const val CONFIG_KEY = "CONFIG_KEY"
    }

}
