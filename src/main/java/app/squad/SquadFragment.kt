/*
 * Shows a squad for the team and competition ids passed as arguments, and forwards each player
 * selection to the view model's event bus. onAttach injects the factory that the lazily created
 * view model needs. The view is inflated and bound in onCreateView, then configured in
 * onViewCreated.
 */
package app.squad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.events.PlayerSelectedAction
import com.incrowd.icutils.utils.ui.viewBinding
import javax.inject.Inject
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import app.ui.binding.FragmentSquadBinding

class SquadFragment : Fragment() {
    @Inject
    lateinit var viewmodelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access, so the factory must already be injected by then.
     */
    private val viewModel: SquadViewModel by viewModels { viewmodelFactory }

    private var binding: FragmentSquadBinding by viewBinding(FragmentSquadBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so no layout params from the container apply.
        return inflater.inflate(R.layout.fragment_squad, null, false)
            .also { binding = FragmentSquadBinding.bind(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both ids are required, and a missing argument throws IllegalArgumentException here.
        binding.root.teamId = requireNotNull(arguments?.getString(TEAM_ID_KEY))
        binding.root.competitionId = requireNotNull(arguments?.getString(COMP_ID_KEY))
        binding.root.callback = { viewModel.navigator.post(PlayerSelectedAction(it)) }
    }

    companion object {
        const val TEAM_ID_KEY = "TEAM_ID_KEY"
        const val COMP_ID_KEY = "COMP_ID_KEY"
    }
}
