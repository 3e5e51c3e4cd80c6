/*
 * Shows a login form as a bottom sheet and turns its result into calls on the listener. Tapping
 * the login button reads the email, the password and the "provider" argument, builds a session
 * store for that provider and hands all of it to the view model. The view model's loginResult is
 * watched by LoginResultObserver, which reports the outcome and dismisses the sheet.
 */
package auth.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.auth3.AuthProviders
import app.platform.StreamingPlatform
import app.util2.openCustomTab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import auth.listener.LoginListener
import uk.co.tallevel.fli.palace.R

class LoginBottomSheet : BottomSheetDialogFragment() {

    lateinit var viewModel: LoginViewModel
    var listener: LoginListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val io = Schedulers.io()
        val ui = AndroidSchedulers.mainThread()

        // DEFAULT_INDEX (0) makes the factory build a LoginViewModel, scoped to this fragment.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(io, ui, DEFAULT_INDEX)
        ).get(LoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auth_ui_layout_login_bottom_sheet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Null means nothing was posted, or a failed login posted null, so both cases report
        // cancellation. The repository is null if login was never tapped.
        if (viewModel.loginResult.value == null) {
            listener?.onLoginCancelled(viewModel.repository)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.ic_auth_login_button).setOnClickListener {
            val email = view.findViewById<EditText>(R.id.ic_auth_login_email).text.toString()
            val password = view.findViewById<EditText>(R.id.ic_auth_login_password).text.toString()
            // The arguments must hold a StreamingPlatform under "provider"; if they don't, this
            // non-null cast throws.
            val provider = arguments?.get("provider") as StreamingPlatform
            // Each tap creates a new session store, which the view model keeps as its repository.
            viewModel.login(AuthProviders.createSessionStore(provider), provider, email, password)
        }
        view.findViewById<TextView>(R.id.ic_auth_forgot_password).setOnClickListener {
            openCustomTab(requireContext(), getString(R.string.auth_ui_forgot_your_password_link))
        }
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        viewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
