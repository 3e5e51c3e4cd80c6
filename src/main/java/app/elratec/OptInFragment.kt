/*
 * Reads the "client" argument and gets an AuthViewModel shared with the parent fragment. Once the
 * view exists, it asks that view model for an external token for the client. onCreate must run
 * before onViewCreated, which relies on both fields.
 */
package app.elratec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import uk.co.tallevel.fli.palace.R

class OptInFragment : Fragment() {

    /**
     * Stays null when there are no arguments or no "client" key, and then no token is requested.
     */
    private var clientId: String? = null

    private lateinit var profileRepository: ProfileRepository

    private lateinit var authViewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            clientId = getString("client")
        }

        // Scoping to the parent fragment means the parent gets the same AuthViewModel instance.
        // Without a parent, the field is not assigned.
        if (parentFragment != null) {
            authViewModel = ViewModelProviders.of(parentFragment as Fragment, AuthViewModelFactory(profileRepository))
                .get(AuthViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_elratec_opt_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clientId?.apply {
            authViewModel.getExternalToken(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View>? = null
}
