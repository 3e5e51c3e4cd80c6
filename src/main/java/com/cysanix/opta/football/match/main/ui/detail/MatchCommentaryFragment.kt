/*
 * Shows the commentary held by GarreMexViewModel in the layout's CommentaryView. The ViewModel is
 * fetched in onCreate, scoped to the parent fragment so sibling detail fragments share one
 * instance, and observation starts only once the view exists, tied to the view lifecycle.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.commentary.CommentaryView
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel

internal class MatchCommentaryFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if this fragment is not hosted as a child of another fragment, because
        // parentFragment is null then.
        viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_match_commentary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeCommentary()
    }

    private fun observeCommentary() {
        viewModel.commentary.observe(viewLifecycleOwner) {
            // Null emissions are skipped, leaving the previous commentary on screen.
            it?.let {
                view!!.findViewById<CommentaryView>(R.id.commentaryView)
                    .commentary = it
            }
        }
    }
}
