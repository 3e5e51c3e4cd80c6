/*
 * Shows stats for both teams from the view model shared with the parent fragment: onCreateView
 * inflates and binds the layout, and every state update passes the current match, possibly null,
 * to the stats view. It must sit under a parent fragment for the view model lookup.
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
import app.ui.binding.StatsBinding
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** Fragment showing stats for both teams in the match. */
class MatchStatsFragment2 : Fragment() {

    private val viewModel by viewModels<GarreMexViewModel2>({ requireParentFragment() })

    private var binding by FragmentViewBindingDelegate(this, StatsBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).getScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so the container's layout params are not applied,
        // and the binding is stored before the root is returned.
        val statsBinding = StatsBinding.bind(inflater.inflate(R.layout.fragment_match_stats, null, false))
        binding = statsBinding
        return statsBinding.scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner) {
            binding.statsView.match = it.match
        }
    }

    companion object
}
