/*
 * Shows match lineups by hosting a child fragment built from the match in the shared parent view
 * model. onCreateView binds the layout, and the state observer adds the lineups fragment into its
 * container once a match is present. Later state updates do not replace or refresh that child.
 */
package app.fenteto

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.garremex.GarreMexViewModel2
import app.ui.binding.MultiViewBinding
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import com.cysanix.opta.football.match.lineup.ICLineups
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** Fragment showing the lineups of the match. */
class MatchLineupsFragment2 : Fragment() {

    private val viewModel by viewModels<GarreMexViewModel2>({ requireParentFragment() })

    private var binding by FragmentViewBindingDelegate(this, MultiViewBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).getScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val lineupsBinding = MultiViewBinding.bind(inflater.inflate(R.layout.fragment_match_lineups, null, false))
        binding = lineupsBinding
        // Both branches return first, so kind does not change the result; first must be a
        // NestedScrollView or the cast throws.
        return when (lineupsBinding.kind) {
            0 -> lineupsBinding.first as NestedScrollView
            else -> lineupsBinding.first as NestedScrollView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner) {
            // The observer fires on every state update, so this check keeps later updates from
            // adding another lineups fragment; a state with no match adds nothing, and the next
            // update tries again.
            if (childFragmentManager.fragments.isEmpty()) {
                it.match?.let { match ->
                    with(this) {
                        if (childFragmentManager.fragments.isEmpty()) {
                            childFragmentManager
                                .beginTransaction()
                                .add(
                                    R.id.lineups_match_container,
                                    ICLineups.getLineups(match),
                                    null
                                )
                                .commit()
                        }
                    }
                }
            }
        }
    }

    companion object
}
