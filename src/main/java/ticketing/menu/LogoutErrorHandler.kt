/*
 * Logs a failed logout with a fixed message for the logout subscription.
 */
package ticketing.menu

import logging.ErrorLogger

internal object LogoutErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ErrorLogger.logErrorWithMessage(it, "Failed to get logout from ICAuth")
    }
}
