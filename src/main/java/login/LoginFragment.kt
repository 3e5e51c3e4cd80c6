/*
 * Presents a login screen whose email/password, Facebook and Google paths all hand off to
 * LoginViewModel, which signs in on a background dispatcher and then posts the success event given
 * to newInstance on the event bus. onAttach pulls the view-model factory and analytics tracker
 * from the application's component, so both are set before onViewCreated first touches the lazily
 * built view model. Failures come back as one-shot UI events that the fragment turns into
 * input-field errors or a toast. The arguments bundle carries the description text and the
 * optional success event, and lazy fields read them.
 */
package login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.incrowd.icutils.utils.ui.FragmentViewBindingDelegate
import app.analytics.events.ArticleTrackingData
import app.events.AnalyticsTracker
import app.events.BusEvent
import app.events.SuccessState
import app.ui.binding.LoginBinding
import app.ui.observers.UIEventObserver
import app.util2.openCustomTab
import app.util2.showToast
import facebook.FacebookState
import facebook.LoginResultHandler
import permission.PermissionContract
import signin.GoogleSignInContract
import signin.SignInOptionsHolder
import signin.SignInResult
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R
import java.util.Arrays
import java.util.UUID

/**
 * Login screen offering email/password, Facebook and Google sign-in.
 */
class LoginFragment : Fragment() {

    /**
     * Set in onCreateView and then used by every listener and observer wired up in onViewCreated.
     */
    private var binding: LoginBinding by FragmentViewBindingDelegate(this, LoginBinding::bind)

    /**
     * Assigned in onAttach, so viewModel must not be read before then or this lateinit throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The delegate asks the factory for the instance on first access, which first happens in
     * onViewCreated or in a result callback.
     */
    private val viewModel: LoginViewModel by viewModels { viewModelFactory }
    /**
     * Assigned in onAttach and used once, at the end of onViewCreated, to start screen tracking.
     */
    lateinit var tracker: AnalyticsTracker

    /**
     * Lazy so the arguments bundle is read after the fragment is created; null when the factory was
     * given no event, and then nothing follows a login.
     */
    private val navigationEvent: BusEvent? by lazy {
        arguments?.get(ON_LOGIN_SUCCESS_EVENT_KEY) as BusEvent?
    }

    /**
     * requireNotNull throws when the fragment was built with newInstance(null, ...), so a
     * description must always be supplied.
     */
    private val description: String by lazy {
        requireNotNull(arguments?.getString(DESCRIPTION_KEY))
    }

    /**
     * True only when the success event is the SuccessState object itself.
     */
    private val isOnboarding: Boolean by lazy {
        navigationEvent == SuccessState
    }

    /**
     * Page title for screen tracking: onboarding wins over the description, and otherwise the
     * description is matched against localized strings, so the tv_login_description text gives
     * "video" and an unmatched description gives an empty title.
     */
    private val loginScreen: String by lazy {
        if (isOnboarding) {
            "onboarding"
        } else when (description) {
            getString(R.string.generic_login_description) -> "profile"
            getString(R.string.tv_login_description) -> "video"
            getString(R.string.tickets_login_description) -> "ticketing"
            getString(R.string.membership_login_description) -> "membership"
            else -> ""
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires launchers to be
     * registered before the fragment is started; only a LoggedIn result with a non-null idToken
     * starts a login, and any other result is ignored without a message.
     */
    private val googleSignInLauncher = registerForActivityResult(GoogleSignInContract) {
        (it as? SignInResult.LoggedIn)?.idToken?.also { token ->
            viewModel.loginViaGoogle(token, navigationEvent)
        }
    }

    private val permissionLauncher = registerForActivityResult(PermissionContract) {

    }

    /**
     * Inflates the layout, keeps its binding in the delegated field and returns the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = LoginBinding.bind(inflater.inflate(R.layout.fragment_login, null, false)).also {
        binding = it
    }.root

    override fun onPause() {
        super.onPause()

        // Hides the soft keyboard whenever the screen pauses, so it does not stay up over the next
        // screen.
        val inputMethodManager = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (requireActivity().application as App).appComponent
        viewModelFactory = component.viewModelFactory()
        tracker = component.analyticsTracker()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first handler does nothing, the second reports a social error, and the trailing one
        // passes the access token (empty when null) and the success event to the view model.
        FacebookState.loginManager.registerCallback(FacebookState.callbackManager, LoginResultHandler(
            {},
            { viewModel.emitSocialError() }
        ) { viewModel.loginViaFacebook(it.token.orEmpty(), navigationEvent) })
        // Asks only for the email read permission; the result reaches the callback above through
        // onActivityResult.
        binding.facebookButton.setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email")) }

        val gso = SignInOptionsHolder.options
        // The client is built once per view from the shared sign-in options, and each click
        // launches the Google contract with it.
        val mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
        binding.googleButton.setOnClickListener { googleSignInLauncher.launch(mGoogleSignInClient) }

        // Each UI state sets field errors or shows a toast.
        viewModel.events.observe(viewLifecycleOwner, UIEventObserver<LoginViewModel.LoginUiState> {
            when (it) {
                LoginViewModel.LoginUiState.EmailAndPasswordError -> {
                    binding.emailInputLayout.error = getString(R.string.login_error_email)
                    binding.passwordInputLayout.error = getString(R.string.login_error_password)
                }
                LoginViewModel.LoginUiState.EmailError -> binding.emailInputLayout.error = getString(R.string.login_error_email)
                LoginViewModel.LoginUiState.PasswordError -> binding.passwordInputLayout.error = getString(R.string.login_error_password)
                LoginViewModel.LoginUiState.LoginFailure -> {
                    binding.emailInputLayout.error = getString(R.string.login_error_login_fail)
                    // A single-space error marks the password field as invalid without repeating
                    // the message shown on the email field.
                    binding.passwordInputLayout.error = " "
                }
                LoginViewModel.LoginUiState.SocialLoginError -> requireContext().showToast(getString(R.string.login_error_social))
            }
        })

        binding.backButton.setOnClickListener {
            // The screen is shown by a fragment transaction (there is no navigation graph), so
            // going back pops it.
            activity?.onBackPressed()
        }

        binding.descriptionTextView.text = requireNotNull(arguments?.getString(DESCRIPTION_KEY))

        // Clears the email error on any edit, so a validation message stays only until the user
        // types.
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.emailInputLayout.error = null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Same as the email watcher, for the password field's error.
        binding.passwordEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.passwordInputLayout.error = null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        binding.forgottenPasswordLink.setOnClickListener {
            openCustomTab(requireContext(), getString(R.string.forgot_password_palace_url))
        }

        // Passes the raw field text; blank checks and their error states are done by the view
        // model.
        binding.loginButton.setOnClickListener { viewModel.tryLogin(binding.emailEditText.text.toString(),
                binding.passwordEditText.text.toString(),
                navigationEvent) }

        binding.registerButton.setOnClickListener {
            // Fills the registration URL format with the client id, the redirect URI and a new
            // random UUID on every click.
            val url = getString(R.string.registration_web_url, getString(R.string.elratec_client_id), "com.example.app://oauth2/redirect", UUID.randomUUID().toString())
            openCustomTab(requireContext(), url)
        }

        // Reading loginScreen here forces the lazy reads of the arguments bundle.
        tracker.startScreenTracking(ArticleTrackingData(name = "Sign In", pageTitle = loginScreen), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards results to the Facebook callback manager so the callback registered in
        // onViewCreated fires.
        FacebookState.callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object LoginFragmentFactory {
        private const val ON_LOGIN_SUCCESS_EVENT_KEY = "ON_LOGIN_SUCCESS_EVENT_KEY"
        private const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        /**
         * Both values are nullable, but a null description makes the fragment throw once its view
         * is created.
         */
        fun newInstance(description: String?, onLoginSuccessEvent: BusEvent?): LoginFragment {
            return LoginFragment().apply { arguments = bundleOf(
                DESCRIPTION_KEY to description,
                ON_LOGIN_SUCCESS_EVENT_KEY to onLoginSuccessEvent
            ) }
        }
    }
}
