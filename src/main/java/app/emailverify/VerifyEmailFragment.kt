package app.emailverify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.auth2.AuthConfig
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.schedulers.Schedulers
import navigation.ParentNavigator
import profileui.ProfileViewModelFactory
import uk.co.tallevel.fli.palace.R

/**
 * Fragment to indicate that a user has not verified their email, allows user to re-send the
 * verification email
 *
 * Observes [VerifyEmailViewModel.emailVerified] and will call
 * [ParentNavigator.dismissVerification] if email verification succeeds
 */
class VerifyEmailFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics
        requireActivity()
            .let { TicketingSdk.sendScreenView("ElraTec Email Verification", it) }
        // AndroidSchedulers.mainThread() supplies the third factory argument, which
        // VerifyEmailViewModel receives as its main scheduler.
        viewModel = ViewModelProviders.of(this,
            ProfileViewModelFactory(
                AuthConfig.authRepository,
                Schedulers.io(),
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
        )[VerifyEmailViewModel::class.java]
    }

    private lateinit var viewModel: VerifyEmailViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_tickets_verify_email, container, false)

    /**
     * Runs on every resume so returning from the mail app picks up a verification done there.
     */
    override fun onResume() {
        super.onResume()
        // Call a refresh of the auth token to get the latest user info, in order to to know whether
        // the email has actually been verified
        viewModel.checkEmailVerified()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to the view lifecycle so they stop when the view is destroyed but the
        // fragment is kept.
        viewModel.emailVerified.observe(viewLifecycleOwner, DismissOnVerifiedObserver(this))

        viewModel.resendResult.observe(viewLifecycleOwner, EmailResendObserver(this))

        view.findViewById<AppCompatButton>(R.id.tickets_verify_email_open_mail_button)
            ?.setOnClickListener {
                // Opens whichever app handles the email category; FLAG_ACTIVITY_NEW_TASK keeps it
                // in its own task.
                val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

        // Lets the user skip waiting and dismiss the verification screen directly.
        view.findViewById<TextView>(R.id.tickets_verify_email_already_linked)?.setOnClickListener {
            (parentFragment as? ParentNavigator)?.dismissVerification(true)
        }

        view.findViewById<TextView>(R.id.tickets_wallet_verify_email_resend)?.setOnClickListener {
            viewModel.resendVerificationEmail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
