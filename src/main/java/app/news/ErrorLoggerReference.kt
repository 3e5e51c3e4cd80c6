/*
 * Passes any Throwable to ErrorLogger.e as a function object.
 */
package app.news

import kotlin.jvm.functions.Function1
import logging.ErrorLogger

object ErrorLoggerReference : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) = ErrorLogger.e(error)
}
