/*
 * Hosts the sign-in, sign-up and forgot-password screens as child fragments in the
 * R.id.auth_fragment container, and switches between them through the AuthNavigator methods.
 * onCreate builds an AuthFlow from the profile repository in AuthUiConfig and this fragment. On
 * the first view creation, AuthFlow gets a starting AuthStep. Every screen change goes through
 * replaceFragment, which records the shown screen's class so handleBackPress can decide whether to
 * consume Back. Outcome messages from the activity-scoped AuthViewModel go to AuthFlow and then to
 * onComplete on success, or become a general error snackbar on failure.
 */
package auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import app.forgotpassword.ForgotPasswordFragment
import auth.register.RegisterAccountFragment as SignUpWithEmailFragment
import app.signin.SignInFragment
import androidx.lifecycle.ViewModelProvider
import config.AuthUiConfig
import app.util2.showSnackbar
import uk.co.tallevel.fli.palace.R

class AuthFragment : Fragment(), AuthNavigator {

    companion object

    private lateinit var profileRepository: ProfileRepository
    /**
     * Assigned in onCreate, so calling startAuthFlow before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authFlow: AuthFlow

    // ==============================================================================
    // Class properties
    // ==============================================================================

    private lateinit var authViewModel: AuthViewModel
    /**
     * Class name of the child screen last passed to replaceFragment, and null until the first
     * switch. handleBackPress compares it with the screen class names.
     */
    private var currentFragmentClass: String? = null
    /**
     * Invoked after AuthFlow has been told of a login, registration or password-reset success.
     * When it is null, nothing more happens.
     */
    var onComplete: (() -> Unit)? = null

    override fun startAuthFlow() {
        authFlow.startWithIntent()
    }

    /**
     * Handles the Back button pressed by the user.
     *
     * @return false if this class did not handle the back press.
     */
    override fun handleBackPress(): Boolean {
        // Only the forgot-password and sign-up screens consume Back, by returning to sign-in
        // without an email. On sign-in, or before any screen is shown, it returns false so the
        // host handles Back.
        return when (currentFragmentClass) {
            ForgotPasswordFragment::class.java.name,
            SignUpWithEmailFragment::class.java.name -> {
                showSignIn(null)
                true
            }
            else -> false
        }
    }

    override fun showSignIn(email: String?) {
        // When an email is given it is stored under "EMAIL_EXTRA". With null, the screen gets an
        // empty arguments bundle.
        replaceFragment(SignInFragment().apply {
            arguments = Bundle().apply {
                email?.let {
                    putString("EMAIL_EXTRA", it)
                }
            }
        })
    }

    override fun showSignUpWithEmail(email: String) {
        replaceFragment(SignUpWithEmailFragment().apply {
            arguments = Bundle().apply {
                // Stored under the "EXTRA_EMAIL" key.
                putString("EXTRA_EMAIL", email)
            }
        })
    }

    override fun showProfileCompletion() {
        // Shows the forgot-password screen with emailProvider set to null. Because its class is
        // recorded, Back from it returns to sign-in.
        replaceFragment(ForgotPasswordFragment().apply {
            emailProvider = null
        })
    }

    private fun replaceFragment(fragment: Fragment) {
        // Set before the commit, so handleBackPress sees the new screen at once even though commit
        // runs the transaction asynchronously.
        currentFragmentClass = fragment::class.java.name
        childFragmentManager.commit {
            // replace removes whatever screen is in the container, so only one auth screen is
            // attached there at a time.
            replace(R.id.auth_fragment, fragment)
        }
    }

    // ==============================================================================
    // Lifecycle callbacks
    // ==============================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from the global AuthUiConfig each time the fragment is created.
        profileRepository = AuthUiConfig.profileRepository
        // the screens' messages come through the activity's AuthViewModel (SignIn's AuthStateObserver)
        authViewModel = ViewModelProvider(requireActivity())[AuthViewModel::class.java]
        authFlow = AuthFlow(profileRepository, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_elratec_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the first screen, from the step the host put in the arguments (sign-in when none)
        if (savedInstanceState == null) {
            // Runs only on first creation, because on recreation the child fragment manager
            // restores the shown screen itself and starting again would replace it. A missing
            // argument, or one that is not an AuthStep, falls back to SIGN_IN_SHORT.
            authFlow.start(arguments?.getSerializable("AUTH_FLOW_EXTRA") as? AuthStep ?: AuthStep.SIGN_IN_SHORT)
        }

        // Bound to viewLifecycleOwner, so messages stop when the view is destroyed and observation
        // restarts with each new view.
        authViewModel.authMessage.observe(viewLifecycleOwner, Observer {
            when (it) {
                AuthViewModel.AuthMessage.LOGIN_SUCCESS -> {
                    // In each success branch, AuthFlow is updated before onComplete runs.
                    authFlow.onProfileUpdated()
                    onComplete?.invoke()
                }
                AuthViewModel.AuthMessage.REGISTRATION_SUCCESS -> {
                    authFlow.onSignInUpcomplete()
                    onComplete?.invoke()
                }
                AuthViewModel.AuthMessage.PASSWORD_RESET_SUCCESS -> {
                    authFlow.onCompletePasswordReset()
                    onComplete?.invoke()
                }
                AuthViewModel.AuthMessage.AUTH_MANAGER_FAILURE,
                AuthViewModel.AuthMessage.FLI_OPERATION_FAILURE,
                AuthViewModel.AuthMessage.REGISTRATION_FAILURE,
                AuthViewModel.AuthMessage.PASSWORD_RESET_FAILURE -> {
                    // All four failure kinds share one general error message.
                    showSnackbar(getString(R.string.error_general))
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starting points accepted through the "AUTH_FLOW_EXTRA" argument, which is read as a
     * Serializable; Kotlin enums are Serializable.
     */
    enum class AuthStep {
        SIGN_IN_SHORT,
        SIGN_IN_FULL,
        SIGN_UP_SHORT,
        SIGN_UP_FULL,
        CHECK_PROFILE_COMPLETION,
        INCOMPLETE_PROFILE
    }
}
