/*
 * Hosts the sign-in screen: it creates the SignInViewModel, observes its LiveData and wires this
 * package's listener classes to the fields and buttons. Listeners push text into the view model,
 * which validates it and publishes results that the observers draw back onto this fragment's view.
 * Screen tracking runs between onStart and onStop.
 */
package app.signin

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.analytics.Tracker
import app.auth.AuthViewModelFactory
import app.auth2.AuthConfig
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R

/**
 * Argument key whose string value, if present, prefills the email field.
 */
const val EMAIL_EXTRA = "EMAIL_EXTRA"

class SignInFragment : Fragment() {
    lateinit var viewModel: SignInViewModel

    /**
     * Creating the view model here, before any view exists, lets onViewCreated observe it;
     * ViewModelProviders keeps one instance per fragment across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get an instance of the view model
        viewModel = ViewModelProviders.of(
            this,
            AuthViewModelFactory(
                AuthConfig.authRepository,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                Tracker(),
                1
            )
        )[SignInViewModel::class.java]
    }

    /**
     * Lifecycle Methods.
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onStart() {
        super.onStart()
        // Tracking starts on each onStart and is stopped in onStop, so it covers the time the
        // screen is visible.
        viewModel.tracker.trackScreen("ElraTec Sign In")
    }

    override fun onStop() {
        super.onStop()
        viewModel.tracker.stopTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers use viewLifecycleOwner, so they are removed when this view is destroyed and a
        // recreated view registers fresh ones.
        super.onViewCreated(view, savedInstanceState)

        /**
         * Set up live data
         */
        viewModel.emailInvalid.observe(viewLifecycleOwner, EmailErrorObserver(this))
        viewModel.passwordInvalid.observe(viewLifecycleOwner, PasswordErrorObserver(this))
        viewModel.signInResult.observe(viewLifecycleOwner, AuthStateObserver(this))
        viewModel.signInError.observe(viewLifecycleOwner, SignInErrorObserver(this))
        viewModel.signInEnabled.observe(viewLifecycleOwner, SignInButtonObserver(this))

        /**
         * Set up views and their listeners.
         */
        arguments?.let {
            // Prefilling happens before the text watchers are attached below, so the prefill alone
            // does not call updateSignInEnabled.
            if (it.containsKey(EMAIL_EXTRA)) {
                requireView().findViewById<TextInputEditText>(R.id.elratec_sign_in_email)
                    .setText(it.getString(EMAIL_EXTRA))
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_in_email)
            .onFocusChangeListener = EmailFocusListener(this)

        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_in_password)
            .onFocusChangeListener = PasswordFocusListener(this)

        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_in_email).addTextChangedListener(
            EmailTextWatcher(this)
        )

        requireView().findViewById<TextInputEditText>(R.id.elratec_sign_in_password).addTextChangedListener(
            PasswordTextWatcher(this)
        )

        requireView().findViewById<Button>(R.id.elratec_sign_in_button).setOnClickListener(
            SignInClickListener(this)
        )

        // Sign-up and forgot-password taps go to whichever of the parent fragment or activity
        // implements AuthNavigator.
        requireView().findViewById<Button>(R.id.elratec_sign_up_button).setOnClickListener(
            SignUpClickListener(this)
        )

        requireView().findViewById<Button>(R.id.elratec_sign_in_forgot).setOnClickListener(
            ForgotPasswordClickListener(this)
        )

        // Assignment replaces all existing paint flags with just the underline flag.
        requireView().findViewById<Button>(R.id.elratec_sign_in_forgot).paintFlags =
            Paint.UNDERLINE_TEXT_FLAG

        // The password field uses the visible-password input variation, with a
        // PasswordTransformationMethod masking the characters and the default typeface set.
        requireView().findViewById<EditText>(R.id.elratec_sign_in_password).apply {
            typeface = Typeface.DEFAULT
            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            transformationMethod = PasswordTransformationMethod()
        }
    }
}
