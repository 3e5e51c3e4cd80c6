/*
 * Shows the address step of profile creation and ties its sign-up button to a ProfileViewModel.
 * onCreate builds the view model from AuthConfig's repository, so it must run before
 * onViewCreated, where both the click listener and the progress observer use it. A tap goes
 * through SignUpClickListener, which sets showProgress to true, and the observer then disables the
 * button. The terms text is shown as clickable HTML, and the address form shows its country field
 * only while AuthConfig.initialized is false.
 */
package profileui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.auth2.AuthConfig

import app.auth5.AuthRepository

import com.cysanix.fs.auth.ui.common.AddressFormView

import uk.co.tallevel.fli.palace.R

internal class CreateProfileAddressFragment : Fragment() {

    private lateinit var profileRepository: AuthRepository

    /**
     * Not private because SignUpClickListener reads it through the fragment to set progress and
     * start loading.
     */
    lateinit var viewModel: ProfileViewModel

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileRepository = AuthConfig.authRepository
        viewModel = ProfileViewModel(profileRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_profile_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.elratec_sign_up_button).setOnClickListener(SignUpClickListener(this))

        // Without LinkMovementMethod, links in the HTML terms would show but not respond to taps.
        requireView().findViewById<TextView>(R.id.elratec_sign_up_terms).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.elratec_sign_up_terms)
            .text = Html.fromHtml(getString(R.string.elratec_auth_ui__register_account_terms))
        requireView().findViewById<AddressFormView>(R.id.address_form).setCountryVisible(!AuthConfig.initialized)

        // A null value counts as "not in progress", so the button stays enabled until showProgress
        // is actually true.
        viewModel.showProgress.observe(viewLifecycleOwner, Observer { showProgress ->
            requireView().findViewById<Button>(R.id.elratec_sign_up_button).isEnabled = showProgress != true
        })
    }
}
