/*
 * Logs each Rx subscription error at error level through Timber.
 */
package app.zenralor.vote2

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        timber.log.Timber.e(t)
    }
}
