/*
 * Shows match commentary taken from a view model shared with the parent fragment: onCreateView
 * inflates and binds the layout, then each state update writes its commentary into the bound view.
 * It must be hosted as a child fragment, since the view model lookup requires a parent.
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
import app.ui.binding.CommentaryBinding
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

/** Fragment showing match commentary. */
class MatchCommentaryFragment2 : Fragment() {

    /**
     * The view model is scoped to the parent, so this is the same instance the sibling match
     * fragments read.
     */
    private val viewModel by viewModels<GarreMexViewModel2>({ requireParentFragment() })

    private var binding by FragmentViewBindingDelegate(this, CommentaryBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).getScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before the root is returned, so onViewCreated can use it.
        val commentaryBinding = CommentaryBinding.bind(inflater.inflate(R.layout.fragment_match_commentary, null, false))
        binding = commentaryBinding
        return commentaryBinding.scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner) {
            binding.commentaryView.commentary = it.matchCommentary
        }
    }

    companion object
}
