/*
 * Shows match events from the view model shared with the parent fragment: the layout is inflated
 * and bound in onCreateView, and each state update hands the current match to the events view. It
 * needs a parent fragment, since the view model lookup requires one.
 */
package app.fenteto

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.garremex.GarreMexViewModel2
import app.ui.binding.EventsBinding
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** Fragment showing match events. */
class MatchEventsFragment2 : Fragment() {

    private val viewModel by viewModels<GarreMexViewModel2>({ requireParentFragment() })

    private var binding by FragmentViewBindingDelegate(this, EventsBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).getScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val eventsBinding = EventsBinding.bind(inflater.inflate(R.layout.fragment_match_events, null, false))
        binding = eventsBinding
        return eventsBinding.scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and resume on a recreated view.
        viewModel.state.observe(viewLifecycleOwner) {
            binding.eventsView.match = it.match
        }
    }

    companion object
}
