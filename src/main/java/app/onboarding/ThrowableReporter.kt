package app.onboarding

import timber.log.Timber

/**
 * Logs any throwable at error level through Timber, in a form usable as an Rx onError callback.
 */
object ThrowableReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
