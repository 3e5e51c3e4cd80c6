/*
 * A coroutine whose end is reported to an RxJava SingleEmitter or CompletableEmitter, the public
 * constructors choosing the mode from the emitter type. A normal finish calls onSuccess or
 * onComplete; failure or cancellation calls tryOnError, and if the emitter refuses it or throws,
 * the cause goes to the coroutine exception handler instead.
 */
package app.callaza

import io.reactivex.CompletableEmitter
import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
class RxEmitterContinuation private constructor(
    parentContext: CoroutineContext,
    private val mode: Int, private val emitter: Any
) : AbstractCoroutine<Any?>(parentContext, initParentJob = false, active = true) {

    constructor(parentContext: CoroutineContext, emitter: SingleEmitter<*>) :
        this(parentContext, MODE_SINGLE, emitter)

    constructor(parentContext: CoroutineContext, emitter: CompletableEmitter) :
        this(parentContext, MODE_COMPLETABLE, emitter)

    override fun onCompleted(value: Any?) {
        when (mode) {
            MODE_SINGLE -> {
                // value!! throws for a null result; that exception, like one from onSuccess, is
                // sent to handleCoroutineException, not to the emitter.
                try {
                    (emitter as SingleEmitter<Any>).onSuccess(value!!)
                } catch (e: Throwable) {
                    handleCoroutineException(context, e)
                }
            }

            MODE_COMPLETABLE -> {
                try {
                    (emitter as CompletableEmitter).onComplete()
                } catch (e: Throwable) {
                    handleCoroutineException(context, e)
                }
            }
        }
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        when (mode) {
            MODE_SINGLE -> {
                try {
                    // tryOnError returns false when the downstream is already disposed or
                    // terminated; the cause then goes to the handler rather than being lost.
                    if ((emitter as SingleEmitter<*>).tryOnError(cause)) return
                } catch (e: Throwable) {
                    // A failure inside the emitter is attached to the cause as suppressed, so both
                    // reach the handler.
                    cause.addSuppressed(e)
                }
                handleCoroutineException(context, cause)
            }

            MODE_COMPLETABLE -> {
                try {
                    if ((emitter as CompletableEmitter).tryOnError(cause)) return
                } catch (e: Throwable) {
                    cause.addSuppressed(e)
                }
                handleCoroutineException(context, cause)
            }
        }
    }

    private companion object {
        /**
         * The private constructor is only reached with these two values; any other mode would make
         * both callbacks do nothing.
         */
        const val MODE_COMPLETABLE = 0
        const val MODE_SINGLE = 1
    }
}
