/*
 * Gives the app's many logging call names one home, each forwarding straight to a Timber level.
 * Messages without a throwable go to d, i, w or e according to the name, and every throwable goes
 * to e. The three top-level functions at the end forward to the object in turn.
 */
package logging

import timber.log.Timber

/**
 * The app's logger. Every call goes to Timber; errors with a message keep both.
 */
object ErrorLogger {
    /**
     * log with a message logs at debug level, while log with a throwable logs at error level.
     */
    @JvmStatic fun log(message: String) = Timber.d(message)
    @JvmStatic fun log(throwable: Throwable) = Timber.e(throwable)
    @JvmStatic fun log(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun e(throwable: Throwable) = Timber.e(throwable)
    @JvmStatic fun e(message: String) = Timber.e(message)
    /**
     * Despite its name, d with a throwable logs at error level, like the other
     * throwable-and-message forms.
     */
    @JvmStatic fun d(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun error(message: String) = Timber.e(message)
    @JvmStatic fun error(throwable: Throwable) = Timber.e(throwable)
    /**
     * info and logMessage both log at info level; warn is the only warning-level call.
     */
    @JvmStatic fun info(message: String) = Timber.i(message)
    @JvmStatic fun warn(message: String) = Timber.w(message)
    @JvmStatic fun debug(message: String) = Timber.d(message)
    @JvmStatic fun logError(message: String) = Timber.e(message)
    @JvmStatic fun logError(throwable: Throwable) = Timber.e(throwable)
    @JvmStatic fun logError(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun logException(throwable: Throwable) = Timber.e(throwable)
    @JvmStatic fun logException(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun logMessage(message: String) = Timber.i(message)
    @JvmStatic fun logWithMessage(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun logErrorWithMessage(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun logFailure(throwable: Throwable, message: String) = Timber.e(throwable, message)
    @JvmStatic fun report(throwable: Throwable) = Timber.e(throwable)
    @JvmStatic fun reportWithMessage(throwable: Throwable, message: String) = Timber.e(throwable, message)
}

/**
 * A top-level shortcut that reaches Timber at debug level through the object.
 */
fun logDebug(message: String) = ErrorLogger.debug(message)

fun logError(message: String) = ErrorLogger.logError(message)

fun logException(throwable: Throwable) = ErrorLogger.logException(throwable)
