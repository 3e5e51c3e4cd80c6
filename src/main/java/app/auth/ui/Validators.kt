/*
 * Local form checks: a trimmed e-mail pattern match and a minimum password length.
 */
package app.auth.ui

import android.util.Patterns

/*
 * The checks the ElraTec sign-in and sign-up forms make before they call the server; the server
 * asks the same (an e-mail address, a password of at least 8 characters).
 */

fun isValidEmail(email: String?): Boolean =
    !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

/**
 * Length is counted untrimmed: "1234567" fails, while "12345678" and eight spaces pass.
 */
fun isValidPassword(password: String?): Boolean =
    password != null && password.length >= MIN_PASSWORD_LENGTH

const val MIN_PASSWORD_LENGTH = 8
