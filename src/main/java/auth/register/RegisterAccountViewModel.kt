/*
 * Holds the registration form's state and runs the sign-up call. Listeners feed it text, focus
 * loss and clicks; it validates, keeps results in LiveData fields, and its observe methods write
 * them back into the fragment's views. submitRegistration validates both fields, then calls
 * AuthRepository.register off the main thread and reports success to the activity's AuthViewModel
 * or shows the error in a Snackbar. The pending call is kept in a CompositeDisposable that is
 * cleared with the model.
 */
package auth.register

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.errors.errorMessageRes
import app.auth.ui.isValidEmail
import app.auth.ui.isValidPassword
import app.auth5.AuthRepository
import auth.AuthViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.tallevel.fli.palace.R
import java.util.Calendar

class RegisterAccountViewModel(private val authRepository: AuthRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    // the form as typed; the register grant takes the e-mail, the password and the app's language
    private var email = ""
    private var password = ""
    var countryCode: String? = null
        private set

    /** true while the field holds no valid value, after it was left or on submit */
    val emailError = MutableLiveData<Boolean>()
    val passwordError = MutableLiveData<Boolean>()
    val dob = MutableLiveData<String>()
    val gender = MutableLiveData<String>()
    /** true asks the screen for its date picker */
    val showDobPicker = MutableLiveData<Boolean>()
    /**
     * True while a register call runs; it blocks a second submit and disables the sign-up button.
     */
    val submitting = MutableLiveData<Boolean>()
    val registered = MutableLiveData<Unit>()
    val registrationError = MutableLiveData<Throwable>()

    fun changeEmailText(text: String) {
        email = text
        // Once an error shows, each edit revalidates, so it clears as soon as the text turns
        // valid; before the first error, typing shows none.
        if (emailError.value == true) leaveEmailField()
    }

    fun changePasswordText(text: String) {
        password = text
        if (passwordError.value == true) leavePasswordField()
    }

    fun leaveEmailField() {
        emailError.value = !isValidEmail(email)
    }

    fun leavePasswordField() {
        passwordError.value = !isValidPassword(password)
    }

    fun dobFieldClicked() {
        showDobPicker.value = true
    }

    fun dobChanged(date: String) {
        dob.value = date
    }

    /**
     * The picked entry's text goes into gender, whose observer writes it into gender_text.
     */
    fun genderFieldClicked(context: Context) {
        val genders = context.resources.getStringArray(R.array.elratec_auth_ui__genders)
        AlertDialog.Builder(context)
            .setItems(genders) { _, which -> gender.value = genders[which] }
            .show()
    }

    fun countryUpdated(code: String) {
        countryCode = code
    }

    /** Registers when the e-mail and password are valid; otherwise shows both fields' errors. */
    fun submitRegistration() {
        leaveEmailField()
        leavePasswordField()
        // A call already in flight also stops a second submit.
        if (emailError.value == true || passwordError.value == true || submitting.value == true) return
        submitting.value = true
        // Only the e-mail is trimmed; the call runs on the io scheduler, results land on the main
        // thread, and doFinally re-enables the button after success or failure.
        disposables.add(authRepository.register(email.trim(), password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { submitting.value = false }
            .subscribe({ registered.value = Unit }, { registrationError.value = it }))
    }

    /** The form's observers, while the screen is started. */
    fun observe(fragment: RegisterAccountFragment) {
        val view = fragment.requireView()
        emailError.observe(fragment) {
            view.findViewById<TextInputEditText>(R.id.elratec_sign_up_email).error =
                if (it) fragment.getString(R.string.elratec_auth_ui__sign_in_email_error) else null
        }
        passwordError.observe(fragment) {
            view.findViewById<TextInputEditText>(R.id.elratec_sign_up_password).error =
                if (it) fragment.getString(R.string.elratec_auth_ui__sign_in_password_error) else null
        }
        dob.observe(fragment) { view.findViewById<TextView>(R.id.dob_text).text = it }
        gender.observe(fragment) { view.findViewById<TextView>(R.id.gender_text).text = it }
        submitting.observe(fragment) { view.findViewById<Button>(R.id.elratec_sign_up_button).isEnabled = !it }
        // Success goes to the activity-scoped AuthViewModel, so screens sharing that activity see
        // it.
        registered.observe(fragment) {
            ViewModelProvider(fragment.requireActivity())[AuthViewModel::class.java].authMessage.value =
                AuthViewModel.AuthMessage.REGISTRATION_SUCCESS
        }
        // shown once: the error is cleared after it is shown
        registrationError.observe(fragment) { error: Throwable? ->
            if (error != null) {
                // Errors with their own message resource use it; any other error gets the generic
                // register message.
                val message = error.errorMessageRes()?.let { fragment.getString(it) }
                    ?: fragment.getString(R.string.elratec_auth_ui__register_error)
                // LiveData hands its latest value to each new observer, so an uncleared error
                // would show again on the next onStart; the null set here re-enters this observer
                // and is skipped.
                registrationError.value = null
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /** The date picker, shown on the form's context with the screen as its listener. */
    fun observe(context: Context, fragment: RegisterAccountFragment) {
        showDobPicker.observe(fragment.viewLifecycleOwner) {
            if (it == true) {
                // Reset first so the request is consumed: a redelivered true, as after the view is
                // recreated, would reopen the picker.
                showDobPicker.value = false
                val today = Calendar.getInstance()
                // Starts on today; Calendar.MONTH is zero-based, as DatePickerDialog expects, and
                // the fragment receives the pick in onDateSet.
                DatePickerDialog(context, fragment, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
    }

    fun removeObservers(fragment: RegisterAccountFragment) {
        // The seven fields observed in observe(fragment); showDobPicker is left out since its
        // observer belongs to the view lifecycle.
        listOf(emailError, passwordError, dob, gender, submitting, registered, registrationError)
            .forEach { it.removeObservers(fragment) }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes a register call still running, so its callbacks no longer update these fields.
        disposables.clear()
    }
}
