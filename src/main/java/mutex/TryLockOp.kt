package mutex

import threadcontext.AtomicOp
import threadcontext.Ready

/**
 * Atomic step that succeeds only while the mutex state is still the expected owner.
 */
class TryLockOp(
    op: AtomicOp<*>,
    private val mutex: MutexImpl,
    private val expectedOwner: Any?
) : AtomicOp.PrepareOp(op) {

    // Proceeds only while the mutex is still in the expected state.
    override fun prepare(affected: AtomicOp<*>): Any? = if (mutex._state === expectedOwner) null else Ready
}
