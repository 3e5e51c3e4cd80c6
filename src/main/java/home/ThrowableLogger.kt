/*
 * Passes throwables to ErrorLogger.e; the shared instance serves as an onError callback.
 */
package home

import logging.ErrorLogger

internal class ThrowableLogger : (Throwable) -> Unit {
	override operator fun invoke(throwable: Throwable) {
		ErrorLogger.e(throwable)
	}

	companion object {
		val instance = ThrowableLogger()
	}
}
