/*
 * Shows one poll in a bottom sheet. A view model loads the poll named by the "pollId" argument,
 * and every non-null view state it emits goes to one observer. The observer builds the adapter's
 * item list through subscribeAsync and submits it on success. On the same pass it sets the root
 * background and the single action button's label, styling and click listener. Tapping an option
 * writes a copy of the state with that option toggled, and the copy returns through the same
 * observer, so the list and the button are always rebuilt together from the latest state.
 */
package poll

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.articles.BridgeViewModelFactory
import app.bridge.BridgeServices
import app.bridge.ui.ColorParser
import app.bridge.ui.FontStyler
import app.databinding.BridgePollBottomSheetFragmentBinding
import logging.ErrorLogger
import app.util2.observeNotNull
import app.util2.subscribeAsync
import auth.resolveColorAttr
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.incrowd.icutils.utils.lifecycleDisposable
import com.cysanix.bridge.core.domain.models.BridgeButtonTheme
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeOrientation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import poll.PollUtils.PollState.*
import uk.co.tallevel.fli.palace.R

/**
 * Needs a "pollId" string in its arguments. The only shown state change made from inside the
 * fragment is the option toggle; every other state comes from the view model.
 */
class BridgePollFragment : BottomSheetDialogFragment() {

    /** Opens the bottom sheet fully expanded. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The expanded state is set on the behavior before the dialog is returned and shown, so
        // the sheet opens at full height and skips the collapsed peek height.
        val dialog = super.onCreateDialog(savedInstanceState)
        // BottomSheetDialogFragment builds a BottomSheetDialog in onCreateDialog, which is what
        // makes this cast and the behavior access below valid.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior: BottomSheetBehavior<FrameLayout> = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }

    /**
     * Built lazily on first access through the factory, with io and main-thread schedulers.
     * Through viewModels it is scoped to this fragment, so the same instance, and the selection
     * held in its state, survives a configuration change.
     */
    val viewModel by viewModels<PollViewModel> {
        BridgeViewModelFactory(
                bridgeRepository = BridgeServices.instance.getRepository(),
                ioScheduler = Schedulers.io(),
                uiScheduler = AndroidSchedulers.mainThread(),
                type = 1
        )
    }

    /**
     * Read once and cached. It is first read by loadPoll in onViewCreated, so a missing or null
     * "pollId" argument makes requireNotNull throw IllegalArgumentException there.
     */
    val pollId by lazy {
        requireNotNull(arguments?.getString("pollId"))
    }
    /**
     * Every list-building subscription made by the observer is added here. A new one is added for
     * each emitted state.
     */
    private val disposables by lifecycleDisposable()

    /**
     * Set in onCreateView. The observer and setupVoteButton reach views through it, so touching it
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: BridgePollBottomSheetFragmentBinding
    private lateinit var pollAdapter: PollAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment adds the returned root itself. The
        // binding is kept for the later view lookups.
        return BridgePollBottomSheetFragmentBinding.inflate(inflater, container, false).also { viewBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toggles the option. If "a" is selected, tapping "a" sets selectedOption to null and
        // tapping "b" sets it to "b". Assigning state.value emits a new state, so the observer
        // rebuilds the list and the vote button's styling.
        pollAdapter = PollAdapter(onPollItemSelected = { optionId ->
            // copy the viewModel state, toggling the selected option
            val currentViewModel = viewModel
            if (currentViewModel.getState().selectedOption == optionId) {
                currentViewModel.state.value = (currentViewModel.getState().copy(
                        selectedOption = null
                ))
            } else {
                currentViewModel.state.value = (currentViewModel.getState().copy(
                        selectedOption = optionId
                ))
            }
        })

        // Change animations are turned off, so a row rebound only because its selection changed is
        // redrawn in place without a crossfade.
        viewBinding.pollFragmentRecyclerView.run {
            layoutManager = LinearLayoutManager(this.context)
            adapter = pollAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // Runs for each non-null state. For the list, the chosen option is state.selectedOption,
        // and only when that is null does it fall back to the first option the poll marks as
        // selected.
        val observer: (PollViewState) -> Unit = { state ->
            // states prepare the recyclerview
            subscribeAsync(
                    action = {
                        val pollState = state.pollState
                        val poll = state.poll
                        val selectedOptionId = state.selectedOption ?: poll?.options?.firstOrNull { it.selected }?.id

                        val displayItems = mutableListOf<PollAdapter.PollItem>().also { items ->
                            if (pollState == PollUtils.PollState.PENDING) {
                                // PENDING shows the hero, an optional sponsor row and the poll
                                // row, but no options. LOADING and any state not named in these
                                // branches end in the empty last branch, so an empty list is
                                // submitted.
                                addHeroItem(items, poll)
                                poll?.sponsorImageUrl?.let { items.add(PollAdapter.PollItem.SponsorItem(it)) }
                                addPollItem(items, poll)
                            } else if (pollState == PollUtils.PollState.OPEN_SHOW_RESULTS_NOT_VOTED
                                    || pollState == PollUtils.PollState.OPEN_HIDE_RESULTS_NOT_VOTED
                                    || pollState == PollUtils.PollState.OPEN_HIDE_RESULTS_HAS_VOTED
                                    || pollState == PollUtils.PollState.OPEN_SHOW_RESULTS_HAS_VOTED
                                    || pollState == PollUtils.PollState.CLOSED_HIDE_RESULTS_HAS_VOTED
                                    || pollState == PollUtils.PollState.CLOSED_SHOW_RESULTS_HAS_VOTED
                                    || pollState == PollUtils.PollState.CLOSED_HIDE_RESULTS_NOT_VOTED
                                    || pollState == PollUtils.PollState.CLOSED_SHOW_RESULTS_NOT_VOTED) {
                                // All eight open and closed states share the same leading rows.
                                // They differ only in the option rows that mapOptions builds.
                                addHeroItem(items, poll)
                                poll?.sponsorImageUrl?.let { items.add(PollAdapter.PollItem.SponsorItem(it)) }
                                addPollItem(items, poll)
                                // With a horizontal layout, all mapped options go into one
                                // CarouselItem row. Any other layout, null included, adds each
                                // mapped option as its own row.
                                if (poll?.uiConfig?.layout == BridgeThemeOrientation.HORIZONTAL) {
                                val carouselItems = poll?.options?.let {
                                    // The state passed to mapOptions is recomputed from the poll
                                    // by PollUtils.getPollState, not taken from state.pollState.
                                    mapOptions(it, PollUtils.getPollState(poll), selectedOptionId, poll.votes, poll.uiConfig)
                                }
                                items.add(
                                    PollAdapter.PollItem.CarouselItem(
                                        carouselItems
                                    )
                                )
                            } else {
                                // In the vertical case a poll with null options adds no option
                                // rows, so only the leading rows show.
                                poll?.options?.let {
                                    items.addAll(
                                        mapOptions(
                                            pollOptions = it,
                                            pollState = PollUtils.getPollState(poll),
                                            selectedOption = selectedOptionId,
                                            votes = poll.votes,
                                            uiConfig = poll.uiConfig
                                        )
                                    )
                                }
                            }
                            } else if (pollState == PollUtils.PollState.SUCCESS_SHOW_RESULTS || pollState == PollUtils.PollState.SUCCESS_HIDE_RESULTS) {
                                // The success text comes from the option whose id matches the
                                // chosen option, which may be the poll's own selected flag. If
                                // nothing matches, title, message and link are all null, and only
                                // the theme and sponsor image are filled.
                                val postVoteMessage = poll?.options?.firstOrNull { it.id == selectedOptionId }?.postVoteMessage

                                items.add(
                                    PollAdapter.PollItem.SuccessItem(
                                        title = postVoteMessage?.content,
                                        message = postVoteMessage?.message,
                                        theme = poll?.uiConfig?.theme,
                                        link = postVoteMessage?.link,
                                        linkText = postVoteMessage?.linkText,
                                        sponsorImageUrl = poll?.sponsorImageUrl
                                    )
                                )
                            } else {
                                // fail silently
                            }
                        }

                        displayItems
                    },
            ).subscribeBy(
                    onError = {
                        ErrorLogger.e(it)
                    },
                    onSuccess = { displayItems ->
                        pollAdapter.submitList(displayItems)
                        // rebind the carousel item after the new list is submitted
                        val carouselIndex = displayItems.indexOfFirst {
                            // The carousel row is found by its type in the new list. A result of
                            // -1 means the layout is vertical or the state built no carousel.
                            it is PollAdapter.PollItem.CarouselItem
                        }
                        if (carouselIndex >= 0) {
                            // Forces the carousel row to rebind after the submit, so its inner
                            // options show the new selection even if the list diff leaves that row
                            // unchanged.
                            pollAdapter.notifyItemChanged(carouselIndex)
                        }
                    },
            ).addTo(compositeDisposable = disposables)

            // action button prepare
            val updatedPollId = pollId
            val poll = state.poll
            val theme = poll?.uiConfig?.theme
            val canShareResults = poll?.showShareButton
            val pollQuestion = poll?.label ?: ""
            val hasSharePollMessages = poll?.options?.any { it.postVoteMessage != null } ?: false
            val backgroundColor = ColorParser.parseColorOrNull(theme?.backgroundColor)
                    ?: requireContext().resolveColorAttr(com.cysanix.video.ui.R.attr.backgroundColor, Color.WHITE)

            viewBinding.root.setBackgroundColor(backgroundColor)
            FontStyler.applyButtonTheme(
                viewBinding.pollFragmentActionButton,
                BridgeButtonTheme(
                    theme?.buttonFont,
                    theme?.buttonFontColor,
                    theme?.buttonRadius,
                    theme?.buttonBorderColor,
                    theme?.buttonBackgroundColor
                )
            )

            val selectedOptionId = state.selectedOption

            viewBinding.pollFragmentActionButton.apply {
                // Before this point the root background is set from the theme colour, falling back
                // to the theme attribute and then to white. The button, unlike the list, reads
                // only state.selectedOption, with no fallback to the poll's selected flag. A user
                // with an earlier vote therefore starts with a null selection here.
                when (state.pollState) {
                    // LOADING and PENDING clear or set the label and style the button with false.
                    // Neither branch sets a click listener.
                    LOADING -> {
                        text = ""
                        FontStyler.applyPollTheme(this, false, theme)
                    }
                    PENDING -> {
                        text = getString(R.string.bridge_poll_block_button_pending)
                        FontStyler.applyPollTheme(this, false, theme)
                    }
                    // Both success states style the button with true. They hand different click
                    // kinds, SUCCESS_CLOSE here and SUCCESS_MORE_INFO below, to
                    // PollOptionClickListener together with this fragment.
                    SUCCESS_HIDE_RESULTS -> {
                        text = getString(R.string.bridge_poll_fragment_button_continue)
                        FontStyler.applyPollTheme(this, true, theme)
                        setOnClickListener(
                            PollOptionClickListener(
                                this@BridgePollFragment,
                                PollFragmentClickOption.SUCCESS_CLOSE.kind
                            )
                        )
                    }
                    SUCCESS_SHOW_RESULTS -> {
                        text = getString(R.string.bridge_poll_fragment_button_success)
                        FontStyler.applyPollTheme(this, true, theme)
                        setOnClickListener(
                            PollOptionClickListener(
                                this@BridgePollFragment,
                                PollFragmentClickOption.SUCCESS_MORE_INFO.kind
                            )
                        )
                    }
                    // The two open, not-voted states differ only in the showResults flag handed to
                    // the vote listener. isSharePollVisible is true when any option has a
                    // post-vote message.
                    OPEN_SHOW_RESULTS_NOT_VOTED -> {
                        setupVoteButton(
                            button = this,
                            pollId = updatedPollId,
                            selectedOptionId = selectedOptionId,
                            theme = theme,
                            showResults = true,
                            isSharePollVisible = hasSharePollMessages
                        )
                    }
                    OPEN_HIDE_RESULTS_NOT_VOTED -> {
                        setupVoteButton(
                            button = this,
                            pollId = updatedPollId,
                            selectedOptionId = selectedOptionId,
                            theme = theme,
                            showResults = false,
                            isSharePollVisible = hasSharePollMessages
                        )
                    }
                    // A null showShareButton counts as false. Both closed, show-results states
                    // pass the CLOSED_SHOW_RESULTS_HAS_VOTED kind to the share listener, whether
                    // or not the user voted.
                    CLOSED_SHOW_RESULTS_HAS_VOTED,
                    CLOSED_SHOW_RESULTS_NOT_VOTED -> {
                        val shouldDisplayShareButton = canShareResults ?: false
                        FontStyler.applyPollTheme(this, true, theme)
                        if (shouldDisplayShareButton) {
                            text = getString(R.string.bridge_poll_fragment_button_share_results)
                            setOnClickListener(PollShareClickListener(this@BridgePollFragment, pollQuestion, PollFragmentClickOption.CLOSED_SHOW_RESULTS_HAS_VOTED.kind))
                        } else {
                            text = getString(R.string.bridge_poll_fragment_button_finish)
                            setOnClickListener(
                                PollOptionClickListener(
                                    this@BridgePollFragment,
                                    PollFragmentClickOption.CLOSED.kind
                                )
                            )
                        }
                    }
                    // Both open, has-voted states use the OPEN_SHOW_RESULTS_HAS_VOTED kind for
                    // sharing and OPEN_CLOSE for finishing, whatever their results setting.
                    OPEN_SHOW_RESULTS_HAS_VOTED,
                    OPEN_HIDE_RESULTS_HAS_VOTED -> {
                        val shouldDisplayShareButton = canShareResults ?: false
                        FontStyler.applyPollTheme(this, true, theme)
                        if (shouldDisplayShareButton) {
                            text = getString(R.string.bridge_poll_fragment_button_share_poll)
                            setOnClickListener(PollShareClickListener(this@BridgePollFragment, pollQuestion, PollFragmentClickOption.OPEN_SHOW_RESULTS_HAS_VOTED.kind))
                        } else {
                            text = getString(R.string.bridge_poll_fragment_button_finish)
                            setOnClickListener(
                                PollOptionClickListener(
                                    this@BridgePollFragment,
                                    PollFragmentClickOption.OPEN_CLOSE.kind
                                )
                            )
                        }
                    }
                    // Here the share branch styles the button with false and sets only the label,
                    // with no listener. The finish branch styles it with true and passes
                    // CLOSED_HAS_VOTED.
                    CLOSED_HIDE_RESULTS_NOT_VOTED,
                    CLOSED_HIDE_RESULTS_HAS_VOTED -> {
                        val shouldDisplayShareButton = canShareResults ?: false
                        if (shouldDisplayShareButton) {
                            FontStyler.applyPollTheme(this, false, theme)
                            text = getString(R.string.bridge_poll_fragment_button_share_results)
                        } else {
                            FontStyler.applyPollTheme(this, true, theme)
                            text = getString(R.string.bridge_poll_fragment_button_finish)
                            setOnClickListener(
                                PollOptionClickListener(
                                    this@BridgePollFragment,
                                    PollFragmentClickOption.CLOSED_HAS_VOTED.kind
                                )
                            )
                        }
                    }
                }
            }
            viewBinding.root.post(UiUpdateRunnable(state, this@BridgePollFragment))
        }
        // Before each pass ends, a UiUpdateRunnable holding that state is posted to the root view,
        // so it runs on a later main-loop turn after these updates. The view lifecycle owner stops
        // the observer when the view is destroyed, while the fragment itself lives on.
        viewModel.state.observeNotNull(viewLifecycleOwner, observer)

        // The observer is registered first and the load is requested after it. This is also the
        // first read of pollId.
        viewModel.loadPoll(pollId, false)
    }

    /**
     * Prepare the poll vote button
     */
    fun setupVoteButton(
        button: MaterialButton,
        pollId: String,
        selectedOptionId: String?,
        theme: BridgePollTheme?,
        showResults: Boolean,
        isSharePollVisible: Boolean
    ) {
        button.apply {
            text = getString(R.string.bridge_poll_fragment_button_voting)
            // The styling depends only on whether an option is chosen. For example, null or ""
            // gives false, and "b" gives true. The listener receives the id as it is, even when it
            // is null.
            val hasVoted = selectedOptionId.isNullOrEmpty().not()
            FontStyler.applyPollTheme(this, hasVoted, theme)
            setOnClickListener(
                PollAnswerClickListener(
                    selectedOptionId,
                    this@BridgePollFragment,
                    pollId,
                    showResults,
                    isSharePollVisible
                )
            )
        }
    }

    companion object
}
