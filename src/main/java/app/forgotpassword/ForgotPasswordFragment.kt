/*
 * Runs the forgotten-password form. onCreate creates the view model and subscribes the observer
 * classes, then onViewCreated attaches focus, text and click listeners to the inflated fields.
 * Input goes from the listeners into the view model's validate and send methods, and results come
 * back through LiveData to the observers, which update the same views. Screen-view analytics start
 * in onStart and end in onStop.
 */
package app.forgotpassword

import address.EmailUtils
import app.analytics.Tracker as AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.auth2.AuthConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_elratec_forgot_password.*
import uk.co.tallevel.fli.palace.R

class ForgotPasswordFragment : Fragment() {

    companion object {
        private const val DEFAULT_STATE = 0
        private val FORGOT_PASSWORD_ANALYTICS = "ElraTec Forgotten Password"

        /**
         * Gives the listener and observer classes access to the view model; calling it before
         * onCreate throws, because viewModel is lateinit.
         */
        fun viewModelOf(f: ForgotPasswordFragment) = f.viewModel
    }

    lateinit var viewModel: ForgotPasswordViewModel

    /**
     * EmailPrefillObserver calls this when the parent fragment is not an AuthNavigator; if it is
     * null, that event does nothing.
     */
    var emailProvider: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders keeps the view model across configuration changes, so the factory and
        // its arguments are used only when no view model exists yet for this fragment.
        viewModel = ViewModelProviders.of(this, ForgotPasswordViewModelFactory(AuthConfig.authRepository, Schedulers.io(), AndroidSchedulers.mainThread(), AnalyticsTracker(5), DEFAULT_STATE)).get(ForgotPasswordViewModel::class.java)
        // With the fragment as lifecycle owner, each observer gets updates only while the fragment
        // is at least started.
        viewModel.emailError.observe(this, EmailErrorObserver(this))
        viewModel.confirmEmailError.observe(this, ConfirmEmailErrorObserver(this))
        viewModel.emailPrefill.observe(this, EmailPrefillObserver(this))
        viewModel.error.observe(this, ErrorSnackbarObserver(this))
        viewModel.buttonEnabled.observe(this, ForgotButtonStateObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_elratec_forgot_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.analytics.trackScreenView(FORGOT_PASSWORD_ANALYTICS)
    }

    override fun onStop() {
        super.onStop()
        viewModel.analytics.endScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        forgot_password_email.setOnFocusChangeListener(EmailFocusListener(this))
        forgot_password_confirm_email.setOnFocusChangeListener(ConfirmEmailFocusListener(this))
        forgot_password_email.addTextChangedListener(ValidationTextWatcher(this))
        forgot_password_confirm_email.addTextChangedListener(ConfirmEmailTextWatcher(this))
        // Only the email field's text is sent; the confirm field is used for validation alone.
        elratec_forgot_password_button.setOnClickListener {
            EmailUtils.hideKeyboard(it)
            viewModelOf(this).sendNewPassword(forgot_password_email.text.toString())
        }
    }
}
