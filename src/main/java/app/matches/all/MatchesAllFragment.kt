/*
 * Shows one date-ordered fixture list for four team ids. onCreate starts a flow that fetches each
 * team's fixtures in turn, merges and sorts them, and writes loading, success or error into the
 * FixturesViewModel state. onViewCreated wires a FixturesAdapter to that state. The factory must
 * be set in onAttach before the viewModels delegate is first read.
 */
package app.matches.all

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bridge.model.FixtureItem
import app.di2.AppComponent
import app.events.MatchEvent
import app.events.MatchStatuses
import app.util2.dpToPx
import app.util2.observeNotNull
import app.util2.setVisible
import com.incrowd.icutils.utils.ui.viewBinding
import fixtures.FixturesAdapter
import fixtures.FixturesViewModel
import fixtures.fetchFixtures
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import recyclerview.extras.Insets
import recyclerview.extras.SpacingItemDecoration
import resource.Resource
import resource.isLoading
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.databinding.FragmentFixturesBinding

/**
 * The matches hub's "All" page: the coming matches of every club team (men, U23, U18, women) in one list by date.
 * A card opens the match centre.
 */
class MatchesAllFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: FixturesViewModel by viewModels { viewModelFactory }
    private var binding: FragmentFixturesBinding by viewBinding(FragmentFixturesBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onCreate touches viewModel, because the lazy delegate reads this
        // factory on first access.
        viewModelFactory = ((requireActivity().application as App).appComponent as AppComponent)
            .viewModelFactoryProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created fragment reuses the retained view model, so the earlier load is cancelled
        // first and only one flow writes the state.
        viewModel.currentJob?.cancel()
        // The flow emits Resource.loading first, then one success or error; each value replaces
        // only the fixtures field of the current state.
        viewModel.currentJob = flow {
            // Teams are fetched one after another and concatenated. If any fetch throws, catch
            // turns the whole list into an error with no partial result.
            emit(TEAM_IDS.flatMap { viewModel.fixturesRepository.fetchFixtures(it, MatchStatuses.statuses, null, "date") })
        }.map { fixtures ->
            // No alert bell here: alerts are set from each team's own page.
            Resource.success(fixtures.sortedBy { it.date }.map { it.copy(notifierState = FixtureItem.ButtonState.HIDDEN) })
        }
            .onStart { emit(Resource.loading()) }
            .catch { emit(Resource.error(it)) }
            .onEach { viewModel.mutableState.value = FixturesViewModel.currentState(viewModel).copy(fixtures = it) }
            .launchIn(viewModel.viewModelScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFixturesBinding.bind(inflater.inflate(R.layout.fragment_fixtures, container, false))
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A card tap posts a MatchEvent with the fixture's id on the view model's navigator; the
        // match-start button does nothing here.
        val adapter = FixturesAdapter(onItemClick = { viewModel.navigator.post(MatchEvent(it.id)) }, onMatchStartClicked = {})
        binding.fixtures.adapter = adapter
        binding.fixtures.layoutManager = LinearLayoutManager(binding.fixtures.context)
        binding.fixtures.addItemDecoration(SpacingItemDecoration(defaultItemDecoration = Insets(16.dpToPx(), 4.dpToPx())))
        // The empty-state view stays hidden here, even when the list comes back empty.
        binding.emptyState.root.setVisible(false, false)
        viewModel.state.observeNotNull(viewLifecycleOwner) { state ->
            binding.loadingIndicator.setVisible(state.fixtures.isLoading(), false)
            adapter.submitList(state.fixtures?.data)
        }
    }

    companion object {
        /**
         * Fixtures are fetched in this order, but the merged list is re-sorted by date, so the
         * order does not affect what is shown.
         */
        private val TEAM_IDS = listOf("t31", "t7137", "t7142", "t9739")

        fun newInstance() = MatchesAllFragment()
    }
}
