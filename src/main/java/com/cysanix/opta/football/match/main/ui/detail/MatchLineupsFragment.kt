/*
 * Hosts the lineups screen for the shared match as a child fragment. GarreMexViewModel is taken
 * from the parent fragment's scope, and every non-null match emission builds a fresh fragment
 * through ICLineups.getLineups and swaps it into the lineups container.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.ICLineups
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel

internal class MatchLineupsFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails with a null-pointer exception if this fragment has no parent fragment.
        viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_match_lineups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    private fun observeMatch() {
        viewModel.match.observe(viewLifecycleOwner) {
            it?.let {
                navigateToLineups(it)
            }
        }
    }

    /**
     * The commit is scheduled rather than run at once, and because it replaces instead of adding,
     * repeated match emissions leave a single lineups fragment in the container; the returned Int
     * is commit()'s result.
     */
    private fun navigateToLineups(match: Match): Int {
        return childFragmentManager.beginTransaction()
            .replace(R.id.lineups_match_container, ICLineups.getLineups(match))
            .commit()
    }
}
