package app.auth.errors

import androidx.annotation.StringRes
import com.cysanix.fs2.auth.AccountAlreadyExistsException
import com.cysanix.fs2.auth.AccountLockedException
import com.cysanix.fs2.auth.BadCredentialsException
import com.cysanix.fs2.auth.EmailAlreadyUsedException
import com.cysanix.fs2.auth.IncorrectPasswordException
import com.cysanix.fs2.auth.InvalidEmailException
import com.cysanix.fs2.auth.InvalidPasswordException
import com.cysanix.fs2.auth.MaxResetPasswordAttemptsException
import com.cysanix.fs2.auth.MaxVerificationEmailAttemptsException
import com.cysanix.fs2.auth.UserNotFoundException
import uk.co.tallevel.fli.palace.R

/**
 * The app's own message for an auth error, or null where the server's message is shown instead.
 */
@StringRes
fun errorMessageRes(error: Throwable): Int? = when (error) {
    is IncorrectPasswordException, is BadCredentialsException, is UserNotFoundException ->
        R.string.elratec_auth_ui__error_bad_credentials
    is AccountLockedException -> R.string.elratec_auth_ui__error_account_locked
    is EmailAlreadyUsedException, is AccountAlreadyExistsException -> R.string.elratec_auth_ui__error_email_used
    is InvalidEmailException -> R.string.elratec_auth_ui__sign_in_email_error
    is InvalidPasswordException -> R.string.elratec_auth_ui__sign_in_password_error
    is MaxResetPasswordAttemptsException, is MaxVerificationEmailAttemptsException ->
        R.string.elratec_auth_ui__error_too_many_attempts
    else -> null
}

/** The same, in the extension form the forgot-password screen calls. */
@StringRes
@JvmName("errorMessageResOf")
fun Throwable.errorMessageRes(): Int? = errorMessageRes(this)
