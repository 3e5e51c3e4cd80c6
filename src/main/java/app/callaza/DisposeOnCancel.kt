/*
 * Disposes the held subscription when invoked, whatever cause is passed, including null.
 */
package app.callaza

import io.reactivex.disposables.Disposable

class DisposeOnCancel(private val d: Disposable) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        d.dispose()
    }
}
